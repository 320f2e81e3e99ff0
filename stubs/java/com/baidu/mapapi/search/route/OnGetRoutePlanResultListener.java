// Stand-in for the Baidu Search SDK (route planning runs on Baidu's servers, which can't be
// had here): receives RoutePlanSearch answers.
package com.baidu.mapapi.search.route;

/**
 * Told of route search answers.
 */
public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetMassTransitRouteResult(MassTransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetIndoorRouteResult(IndoorRouteResult result);

	void onGetBikingRouteResult(BikingRouteResult result);
}
