// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): receives PoiSearch answers.
package com.baidu.mapapi.search.poi;

/**
 * Told of place search answers.
 */
public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);

	void onGetPoiIndoorResult(PoiIndoorResult result);
}
