package com.landalia.app.gps.utils.chat;

import android.os.Environment;

/**
 * Chat device checks.
 */
public class CommonUtils {

	/** True when external storage is mounted (needed for camera pictures). */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
