// Stand-in for the Baidu Map SDK (its native renderer can't be had here): a point of interest
// label on the base map. This stand-in draws no base map, so it never reports a tapped label.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A named point on the base map.
 */
public final class MapPoi {

	private final String name;
	private final LatLng position;

	MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
