package com.landalia.app.gps.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toast that is not repeated: the same text asked for again while its toast is still
 * showing is dropped; a new text replaces the shown one. Safe to call from any thread.
 */
public class ToastUtilNoRe {

	private static final long SHORT_MS = 2000;

	private static Toast toast;
	private static String lastText;
	private static long lastTime;

	public static void showToast(final Context context, final String text) {
		if (context == null) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(context, text);
				}
			});
			return;
		}
		long now = System.currentTimeMillis();
		if (toast != null && text != null && text.equals(lastText) && now - lastTime < SHORT_MS) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		lastText = text;
		lastTime = now;
		toast.show();
	}
}
