/*
 * Stand-in: replaces com.baidu.location.LocationClientOption of the Baidu
 * location SDK, which cannot be had here. It keeps the values the app sets;
 * the stand-in LocationClient reads openGps and scanSpan.
 */
package com.baidu.location;

/**
 * Settings for a LocationClient.
 */
public class LocationClientOption {

	/** Priority: GPS first. */
	public static final int GpsFirst = 1;
	/** Priority: network first. */
	public static final int NetWorkFirst = 2;

	private boolean openGps;
	private String coorType = "gcj02";
	private boolean poiExtraInfo;
	private String addrType = "";
	private int scanSpan;
	private int priority = NetWorkFirst;
	private int poiNumber = 3;
	private boolean cacheDisabled;

	/** Whether the GPS provider is used as well as the network one. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** @see #setOpenGps(boolean) */
	public boolean isOpenGps() {
		return openGps;
	}

	/** Coordinate system name, such as "bd09ll". */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** @see #setCoorType(String) */
	public String getCoorType() {
		return coorType;
	}

	/** Whether points of interest are wanted. */
	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	/** @see #setPoiExtraInfo(boolean) */
	public boolean isPoiExtraInfo() {
		return poiExtraInfo;
	}

	/** Address detail wanted, such as "all". */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** @see #setAddrType(String) */
	public String getAddrType() {
		return addrType;
	}

	/**
	 * Interval between fixes in ms; the least time between two updates.
	 * 0 or less asks for updates as often as the providers give them.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** @see #setScanSpan(int) */
	public int getScanSpan() {
		return scanSpan;
	}

	/** {@link #GpsFirst} or {@link #NetWorkFirst}. */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** @see #setPriority(int) */
	public int getPriority() {
		return priority;
	}

	/** Most points of interest wanted per fix. */
	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	/** @see #setPoiNumber(int) */
	public int getPoiNumber() {
		return poiNumber;
	}

	/** Whether cached fixes are refused. */
	public void disableCache(boolean cacheDisabled) {
		this.cacheDisabled = cacheDisabled;
	}

	/** @see #disableCache(boolean) */
	public boolean isCacheDisabled() {
		return cacheDisabled;
	}
}
