// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): receives GeoCoder answers.
package com.baidu.mapapi.search.geocode;

/**
 * Told of geocoding and reverse geocoding answers.
 */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
