package com.landalia.app.gps.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetworkUtil {

	private static NetworkUtil instance;

	private NetworkUtil() {
	}

	public static synchronized NetworkUtil getInstance() {
		if (instance == null) {
			instance = new NetworkUtil();
		}
		return instance;
	}

	/** True when there is an active, connected network. */
	public boolean isConnect(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			LogUtil.d("isConnect: " + e);
			return false;
		}
	}
}
