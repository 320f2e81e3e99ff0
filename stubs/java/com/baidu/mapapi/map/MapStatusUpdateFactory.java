// Stand-in for the Baidu Map SDK (its native renderer can't be had here): makes the plain
// MapStatusUpdate values a screen passes to setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Makes MapStatusUpdates.
 */
public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** Moves the centre, keeping the zoom. */
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, Float.NaN, null);
	}

	/** Centres on the box and zooms so that it fits the view. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(null, Float.NaN, bounds);
	}

	/** Sets the zoom level, keeping the centre. */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom, null);
	}
}
