// Stand-in for the Baidu Location SDK (its native locator and Baidu's location servers can't
// be had here): one location fix, as LocationClient builds it from Android's last known
// location, with the address parts the code reads.
package com.baidu.location;

/**
 * A location fix: position, accuracy, source and address.
 */
public class BDLocation {

	/** Location type of a GPS fix. */
	public static final int TypeGPSLocation = 61;
	/** Location type of a network fix. */
	public static final int TypeNetWorkLocation = 161;
	/** Location type of an offline fix (never given by this stand-in). */
	public static final int TypeOffLineLocation = 66;
	/** Location type of a cached fix (never given by this stand-in). */
	public static final int TypeCacheLocation = 65;

	private double latitude;
	private double longitude;
	float radius;
	boolean hasRadius;
	int locType;
	String coorType;
	String addrStr;
	String province;
	String city;
	String district;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	public boolean hasRadius() {
		return hasRadius;
	}

	/** 61 for a GPS fix, 161 for a network fix. */
	public int getLocType() {
		return locType;
	}

	/** The coordinate type asked for in the option, e.g. "bd09ll". */
	public String getCoorType() {
		return coorType;
	}

	/** Full address, or null when none was asked for or known. */
	public String getAddrStr() {
		return addrStr;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
