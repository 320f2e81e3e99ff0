// Stand-in for the Baidu Map SDK (its native renderer can't be had here): a change of the map
// status, as plain values a BaiduMap applies.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A new centre, zoom level or box to fit; unset parts keep the map's current values.
 */
public final class MapStatusUpdate {

	final LatLng target;
	final float zoom;
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}
}
