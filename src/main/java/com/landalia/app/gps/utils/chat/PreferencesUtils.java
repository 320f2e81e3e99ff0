package com.landalia.app.gps.utils.chat;

import android.content.Context;

import com.landalia.app.gps.bll.PrefBiz;

/**
 * Chat login values ("username", "pwd") kept in the app's preferences file.
 */
public class PreferencesUtils {

	/** The stored value, "" if none. */
	public static String getSharePreStr(Context context, String key) {
		return new PrefBiz(context).getStringInfo(key, "");
	}

	public static void putSharePre(Context context, String key, String value) {
		new PrefBiz(context).putStringInfo(key, value);
	}
}
