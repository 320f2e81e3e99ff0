// Stand-in for the Baidu Map SDK (its native renderer can't be had here): a popup above a map
// point; BaiduMap.showInfoWindow keeps the one shown.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view or image shown above a point, yOffset pixels up.
 */
public class InfoWindow {

	final View view;
	final BitmapDescriptor bitmap;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.bitmap = null;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = null;
	}

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.view = null;
		this.bitmap = bitmap;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	/**
	 * Told when an image info window is tapped.
	 */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
