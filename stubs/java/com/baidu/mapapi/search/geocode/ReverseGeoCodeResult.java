// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): the address of a point, taken from the nearest place of the stand-in's list.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer to a reverse geocoding request. The location is the point asked about.
 */
public class ReverseGeoCodeResult extends SearchResult {

	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail;

	ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
		this.location = location;
		this.address = address;
		this.addressDetail = addressDetail;
		if (addressDetail == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public LatLng getLocation() {
		return location;
	}

	/** The full address, e.g. "广东省深圳市福田区深南大道6008号". */
	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	/**
	 * The parts of an address.
	 */
	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;

		AddressComponent() {
		}
	}
}
