// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): geocoding against the stand-in's small place list (PlaceList). A reverse lookup
// gives the address of the nearest place; a lookup finds the first place whose name or full
// address holds the text, within the city if one is given. Answers are posted to the main
// looper, as the SDK answers later; a test idles the main looper to receive them.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

/**
 * Geocoding and reverse geocoding.
 */
public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Releases the coder: answers still on their way are dropped. */
	public void destroy() {
		listener = null;
	}

	/** Looks up the address; true when the request was taken. */
	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(find(option.city, option.address));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** Looks up the address of the point; true when the request was taken. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = reverse(option.location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** Position of the first place matching the text in the city, or null. */
	private static LatLng find(String city, String text) {
		String wanted = text == null ? "" : text.trim();
		if (wanted.isEmpty()) {
			return null;
		}
		String cityName = city == null ? "" : stripShi(city.trim());
		for (PlaceList.Place place : PlaceList.all()) {
			if (!place.city.contains(cityName)) {
				continue;
			}
			if (place.name.contains(wanted) || place.fullAddress().contains(wanted) || wanted.contains(place.name)) {
				return place.location;
			}
		}
		return null;
	}

	/** "深圳市" → "深圳", so that either spelling matches. */
	private static String stripShi(String city) {
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private static ReverseGeoCodeResult reverse(LatLng point) {
		PlaceList.Place place = point == null ? null : PlaceList.nearest(point);
		if (place == null) {
			return new ReverseGeoCodeResult(point, null, null);
		}
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		detail.province = place.province;
		detail.city = place.city;
		detail.district = place.district;
		detail.street = place.street;
		detail.streetNumber = place.streetNumber;
		return new ReverseGeoCodeResult(point, place.fullAddress(), detail);
	}
}
