package com.landalia.app.gps.service;

/**
 * Implemented by LocationService's binder so that bound clients can start or stop location
 * updates.
 */
public interface ILocationService {
	public void startLocation();// 开始定位
	public void stopLocation();// 停止定位
}
