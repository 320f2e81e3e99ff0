/*
 * Holds the app's custom permission name as a constant under permission.
 */
package com.landalia.app.gps;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.landalia.app.gps.permission.JPUSH_MESSAGE";
	}
}
