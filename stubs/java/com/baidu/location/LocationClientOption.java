// Stand-in for the Baidu Location SDK (its native locator and Baidu's location servers can't
// be had here): settings of a LocationClient. Only the coordinate type and whether an address
// is wanted matter here; the other settings are accepted and have no effect.
package com.baidu.location;

/**
 * Settings of a LocationClient.
 */
public class LocationClientOption {

	/** Priority value: network before GPS. */
	public static final int NetWorkFirst = 2;

	String coorType = "gcj02";
	String addrType;
	boolean needAddress;

	public LocationClientOption() {
	}

	/** Coordinate type reported in BDLocation.getCoorType(); positions are not converted. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** "all" asks for the address. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** Asks for the address. */
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** True when fixes should carry an address. */
	boolean wantsAddress() {
		return needAddress || "all".equals(addrType);
	}

	/** No effect: the GPS fix is always tried first. */
	public void setOpenGps(boolean openGps) {
	}

	/** No effect: fixes come only from start() and requestLocation(). */
	public void setScanSpan(int scanSpanMs) {
	}

	/** No effect. */
	public void setPriority(int priority) {
	}

	/** No effect. */
	public void setProdName(String prodName) {
	}

	/** No effect. */
	public void disableCache(boolean disable) {
	}

	/** No effect: fixes carry no POI list. */
	public void setIsNeedLocationPoiList(boolean need) {
	}

	/** No effect. */
	public void setLocationNotify(boolean notify) {
	}

	/** No effect. */
	public void setIgnoreKillProcess(boolean ignore) {
	}

	/** No effect. */
	public void SetIgnoreCacheException(boolean ignore) {
	}

	/** No effect. */
	public void setEnableSimulateGps(boolean enable) {
	}

	/** No effect. */
	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * Locating mode.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}
}
