package com.landalia.app.gps.utils;

import android.util.Log;

/**
 * Debug logging under the app's one tag.
 */
public class LogUtil {
	public static final String TAG = "gps";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
