/*
 * Location listener contract adding a sendPost hook next to onReceiveLocation.
 */
package com.landalia.app.gps.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public interface MyTestLisner1 extends BDLocationListener{
	public void sendPost();
	public void onReceiveLocation(BDLocation location);

}
