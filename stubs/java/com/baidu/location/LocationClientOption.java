/*
 * Stand-in: replaces com.baidu.location.LocationClientOption of the Baidu
 * location SDK, which cannot be had here. The stand-in LocationClient reads
 * openGps and scanSpan; the other settings have no meaning for Android's
 * LocationManager and are taken without effect.
 */
package com.baidu.location;

/**
 * Settings of a LocationClient.
 */
public class LocationClientOption {

	boolean openGps;
	int scanSpan;

	/** Whether the GPS provider is used as well as the network one. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Least time between two fixes, in ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/**
	 * Ignored here, while the Baidu SDK uses it to choose the coordinate system of the fixes.
	 */
	public void setCoorType(String coorType) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void disableCache(boolean cacheDisabled) {
	}
}
