/*
 * Stand-in: replaces com.baidu.location.BDLocationListener of the Baidu
 * location SDK, which cannot be had here.
 */
package com.baidu.location;

/**
 * Receives fixes from a LocationClient, on the main thread.
 */
public interface BDLocationListener {

	/** Called with each new fix. */
	void onReceiveLocation(BDLocation location);

	/**
	 * Called with points of interest near a fix. The stand-in LocationClient
	 * has no POI service and never calls it.
	 */
	void onReceivePoi(BDLocation poiLocation);
}
