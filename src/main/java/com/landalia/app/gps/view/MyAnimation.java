package com.landalia.app.gps.view;

import android.view.animation.Animation;

/**
 * An animation that changes nothing (only held as a field by CarFragment).
 */
public class MyAnimation extends Animation {

	public MyAnimation() {
		super();
	}
}
