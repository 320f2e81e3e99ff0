// Stand-in for the Baidu Map SDK (navigation hands over to the Baidu Maps app, which can't be
// had here): thrown when that app cannot navigate.
package com.baidu.mapapi.navi;

/**
 * The Baidu Maps app is missing or too old to navigate.
 */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
