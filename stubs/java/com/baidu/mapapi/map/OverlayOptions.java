// Stand-in for the Baidu Map SDK (its native renderer can't be had here): what a screen asks
// the map to draw; BaiduMap.addOverlay turns it into the Overlay it keeps.
package com.baidu.mapapi.map;

/**
 * Base of the marker, polyline, circle and text options.
 */
public abstract class OverlayOptions {

	OverlayOptions() {
	}

	/** Makes the overlay these options describe. */
	abstract Overlay createOverlay();
}
