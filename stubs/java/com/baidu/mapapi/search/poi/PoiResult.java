// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): one page of places found by a nearby search.
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer to a place search; RESULT_NOT_FOUND with no places when the page is empty.
 */
public class PoiResult extends SearchResult {

	private final List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		if (pois.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
			this.pois = null;
		} else {
			this.pois = pois;
		}
	}

	/** The places of the page, nearest first (the same list on every call), or null. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	/** Cities suggested for an ambiguous keyword; never any here. */
	public List<CityInfo> getSuggestCityList() {
		return new ArrayList<CityInfo>();
	}
}
