// Stand-in for the Baidu Map SDK (its native renderer can't be had here): where the map looks,
// as plain values that setMapStatus/animateMapStatus replace.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The centre and zoom level (3 to 21) of a map.
 */
public final class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
