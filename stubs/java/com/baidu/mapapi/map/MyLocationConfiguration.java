// Stand-in for the Baidu Map SDK (its native renderer can't be had here): how the "my
// location" dot is shown. The app only declares a field of the mode type and never sets one.
package com.baidu.mapapi.map;

/**
 * Display settings of the location layer.
 */
public class MyLocationConfiguration {

	private MyLocationConfiguration() {
	}

	/**
	 * How the map follows the location; no mode is used by the app.
	 */
	public enum LocationMode {
	}
}
