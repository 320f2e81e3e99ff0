// Stand-in for the Baidu Map SDK (its native renderer can't be had here): the smallest
// latitude/longitude box holding a set of points, used to fit the map around them.
package com.baidu.mapapi.model;

/**
 * A box given by its north-east and south-west corners.
 */
public final class LatLngBounds {

	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	/**
	 * Collects points and builds the box around them.
	 */
	public static final class Builder {
		private double north = -90, south = 90, east = -180, west = 180;
		private boolean empty = true;

		public Builder() {
		}

		/** Widens the box to hold the point. */
		public Builder include(LatLng point) {
			if (point != null) {
				north = Math.max(north, point.latitude);
				south = Math.min(south, point.latitude);
				east = Math.max(east, point.longitude);
				west = Math.min(west, point.longitude);
				empty = false;
			}
			return this;
		}

		/** The box; with no point included both corners are null. */
		public LatLngBounds build() {
			if (empty) {
				return new LatLngBounds(null, null);
			}
			return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
		}
	}
}
