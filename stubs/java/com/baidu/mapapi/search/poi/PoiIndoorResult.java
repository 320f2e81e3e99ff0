// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): an indoor search answer. The stand-in has no indoor maps
// and the app starts no indoor search, so none is made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer to an indoor place search.
 */
public class PoiIndoorResult extends SearchResult {

	PoiIndoorResult() {
	}
}
