package com.landalia.app.gps.bll;

import android.content.Context;

/**
 * The settings as the driver screens and the login reach them: the same file as PrefBiz.
 */
public class SpBiz extends PrefBiz {

	public SpBiz(Context context) {
		super(context);
	}
}
