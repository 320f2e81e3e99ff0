// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): the details of one place of the stand-in's list.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer to a detail request; RESULT_NOT_FOUND with null details for an unknown uid.
 */
public class PoiDetailResult extends SearchResult {

	private final PlaceList.Place place;

	PoiDetailResult(PlaceList.Place place) {
		this.place = place;
		if (place == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public String getName() {
		return place == null ? null : place.name;
	}

	public String getAddress() {
		return place == null ? null : place.address();
	}

	public LatLng getLocation() {
		return place == null ? null : place.location;
	}

	public String getTelephone() {
		return place == null ? null : place.phone;
	}

	/** Opening hours, e.g. "08:30-18:00". */
	public String getShopHours() {
		return place == null ? null : place.hours;
	}

	/** Categories separated by ';', e.g. "汽车服务;加油站". */
	public String getTag() {
		return place == null ? null : place.tag;
	}
}
