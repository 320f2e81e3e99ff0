package com.landalia.app.gps.utils;

import android.content.Context;

/**
 * Short toast that is not repeated: the same text asked for again while its toast is still
 * showing is dropped; a new text replaces the shown one (through ToastUtil's single toast). Safe
 * to call from any thread.
 */
public class ToastUtilNoRe {
	private static final long SHORT_MS = 2000;
	private static String lastText;
	private static long lastTime;

	public static synchronized void showToast(Context context, String text) {
		if (context == null) {
			return;
		}
		long now = System.currentTimeMillis();
		if (text != null && text.equals(lastText) && now - lastTime < SHORT_MS) {
			return;
		}
		lastText = text;
		lastTime = now;
		ToastUtil.showToast(context, text);
	}
}
