// Stand-in for the Baidu Map SDK (its native libraries and key check against Baidu's servers
// can't be had here): initialisation only remembers the application context.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Start-up of the map SDK.
 */
public class SDKInitializer {

	private static Context context;

	private SDKInitializer() {
	}

	/** Remembers the application context; nothing else needs setting up here. */
	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
