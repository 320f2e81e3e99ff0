// Stand-in for the Baidu Map SDK (navigation hands over to the Baidu Maps app, which can't be
// had here): always answers that the app cannot navigate.
package com.baidu.mapapi.navi;

import android.content.Context;

/**
 * Starts navigation in the Baidu Maps app.
 */
public class BaiduMapNavigation {

	private BaiduMapNavigation() {
	}

	/**
	 * Would open the Baidu Maps app on a route; throws since that app is not available here.
	 */
	public static boolean openBaiduMapNavi(NaviParaOption option, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not available");
	}
}
