// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): asks for the details of one place by its uid.
package com.baidu.mapapi.search.poi;

/**
 * A place detail request.
 */
public class PoiDetailSearchOption {

	String uid;

	public PoiDetailSearchOption() {
	}

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
