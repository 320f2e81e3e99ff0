// Stand-in for the Baidu Map SDK (its native renderer can't be had here): makes the plain
// BitmapDescriptor values markers and info windows carry.
package com.baidu.mapapi.map;

import android.view.View;

/**
 * Makes BitmapDescriptors.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** An image from a drawable resource. */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	/** An image of a view; the view is not snapshotted since nothing is drawn. */
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0);
	}
}
