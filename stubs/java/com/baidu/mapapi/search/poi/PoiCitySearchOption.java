// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): a search within a city. The app makes one but never sets
// it up or searches with it (its city search goes to its own server).
package com.baidu.mapapi.search.poi;

/**
 * A city search request.
 */
public class PoiCitySearchOption {

	public PoiCitySearchOption() {
	}
}
