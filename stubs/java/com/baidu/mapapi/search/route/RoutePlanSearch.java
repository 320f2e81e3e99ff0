// Stand-in for the Baidu Search SDK (route planning runs on Baidu's servers, which can't be
// had here): no route is available here. The app only makes one and
// sets its listener; it starts no route search, so no search method is declared and the
// listener is never called.
package com.baidu.mapapi.search.route;

/**
 * Route planning.
 */
public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}
}
