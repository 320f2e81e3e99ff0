package com.landalia.app.gps.net;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Each constructor sets only one field, so the other stays null.
 */
public class NetHelp {

	private Context context;
	private Fragment fragmentMyOrder;
	
	public NetHelp(Context context) {
		this.context = context;
	}
	
	public NetHelp(Fragment fragmentMyOrder) {
		this.fragmentMyOrder = fragmentMyOrder;
	}
	
}
