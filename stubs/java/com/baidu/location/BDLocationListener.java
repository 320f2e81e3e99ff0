// Stand-in for the Baidu Location SDK (its native locator and Baidu's location servers can't
// be had here): receives the fixes a LocationClient delivers.
package com.baidu.location;

/**
 * Told of each location fix.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
