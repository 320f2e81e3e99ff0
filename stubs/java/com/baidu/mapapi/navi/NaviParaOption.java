// Stand-in for the Baidu Map SDK (navigation hands over to the Baidu Maps app, which can't be
// had here): the start and end of a navigation request, as plain values.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Start and end points and names of a route to navigate.
 */
public class NaviParaOption {

	private LatLng startPoint;
	private LatLng endPoint;
	private String startName;
	private String endName;

	public NaviParaOption() {
	}

	public NaviParaOption startPoint(LatLng startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public NaviParaOption endPoint(LatLng endPoint) {
		this.endPoint = endPoint;
		return this;
	}

	public NaviParaOption startName(String startName) {
		this.startName = startName;
		return this;
	}

	public NaviParaOption endName(String endName) {
		this.endName = endName;
		return this;
	}
}
