// Stand-in for the Baidu Map SDK (its native renderer can't be had here): a point marker kept
// by a BaiduMap, with the position, rotation and title a screen sets on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker made by addOverlay from MarkerOptions.
 */
public class Marker extends Overlay {

	private LatLng position;
	BitmapDescriptor icon;
	float rotate;
	boolean draggable;
	String title;

	Marker() {
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	/** Rotation in degrees. */
	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
