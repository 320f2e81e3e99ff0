// Stand-in for the dateselect demo widgets (com.example.dateselect.util, a blog demo package no
// registry serves): the screen size, which WheelMain uses to size its text.
package com.example.dateselect.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Size of the activity's screen in pixels. */
public class ScreenInfo {
	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		height = metrics.heightPixels;
	}

	/** Screen height in pixels. */
	public int getHeight() {
		return height;
	}
}
