// Stand-in for the Baidu Search SDK (route planning runs on Baidu's servers, which can't be
// had here): a indoor route answer. No route is available here, so an
// answer would always be RESULT_NOT_FOUND; the app starts no route search, so none is made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer to a indoor route search.
 */
public class IndoorRouteResult extends SearchResult {

	IndoorRouteResult() {
		error = ERRORNO.RESULT_NOT_FOUND;
	}
}
