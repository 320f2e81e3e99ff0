package com.landalia.app.gps.bll;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in its one preferences file, which SpBiz shares.
 */
public class PrefBiz {
	public static final String PREFS_FILE = "gps_prefs";
	private SharedPreferences sp;

	public PrefBiz(Context context) {
		sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public String getStringInfo(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getIntInfo(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public boolean getBooleanInfo(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putStringInfo(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void putIntInfo(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void putBooleanInfo(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void removeInfo(String key) {
		sp.edit().remove(key).commit();
	}
}
