// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): an address to look up, optionally within a city.
package com.baidu.mapapi.search.geocode;

/**
 * A geocoding request.
 */
public class GeoCodeOption {

	String city;
	String address;

	public GeoCodeOption() {
	}

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
