package com.landalia.app.gps.utils.chat;

import android.content.Context;

/**
 * Short toasts for the chat screens (same single reused toast as utils.ToastUtil).
 */
public class ToastUtil {

	public static void showShortToast(Context context, String text) {
		com.landalia.app.gps.utils.ToastUtil.showToast(context, text);
	}
}
