// Stand-in for the Baidu Map SDK (its native renderer can't be had here): a marker or info
// window image; nothing is drawn, so it only remembers where it came from.
package com.baidu.mapapi.map;

/**
 * An image for the map, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

	/** The drawable id it was made from, 0 when made from a view. */
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Frees the image; there is nothing to free here. */
	public void recycle() {
	}
}
