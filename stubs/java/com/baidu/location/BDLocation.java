/*
 * Stand-in: replaces com.baidu.location.BDLocation of the Baidu location SDK,
 * which cannot be had here. LocationClient (also a stand-in) builds it from
 * an android.location.Location.
 */
package com.baidu.location;

/**
 * One location fix: latitude, longitude and an address text.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	/**
	 * A fix at latitude, longitude with the address text addrStr.
	 */
	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	/** Latitude in degrees. */
	public double getLatitude() {
		return latitude;
	}

	/** Longitude in degrees. */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * The address: the geocoder's address line when one was found, else the
	 * text "latitude,longitude".
	 */
	public String getAddrStr() {
		return addrStr;
	}
}
