// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): places around a point whose name or tag holds a keyword.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * A nearby search request. Pages count from 0 and hold 10 places, as in the SDK.
 */
public class PoiNearbySearchOption {

	String keyword = "";
	LatLng location;
	/** Metres; 1000 unless set. */
	int radius = 1000;
	int pageNum;
	int pageCapacity = 10;
	PoiSortType sortType = PoiSortType.distance_from_near_to_far;

	public PoiNearbySearchOption() {
	}

	public PoiNearbySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	/** Search radius in metres. */
	public PoiNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}

	/** Page to return, counted from 0. */
	public PoiNearbySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}

	public PoiNearbySearchOption sortType(PoiSortType sortType) {
		this.sortType = sortType;
		return this;
	}
}
