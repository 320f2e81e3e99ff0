package com.landalia.app.gps.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.landalia.app.gps.TApplication;

/**
 * Short toasts through one reused Toast, so quick repeats replace the text instead of queueing.
 * Safe to call from any thread.
 */
public class ToastUtil {

	private static Toast toast;
	private static Context app;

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
		// a new Toast when the application is another one (a new test's), never in one running app
		Context now = TApplication.getInstance() != null ? TApplication.getInstance() : context.getApplicationContext();
		if (toast == null || app != now) {
			app = now;
			toast = Toast.makeText(now, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
