/*
 * Stand-in: replaces com.baidu.location.LocationClient of the Baidu location
 * SDK, which cannot be had here. It hands on to Android's LocationManager
 * (the GPS and network providers) and Geocoder, so the app needs the
 * ACCESS_FINE_LOCATION / ACCESS_COARSE_LOCATION permissions as with the SDK.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers location fixes to its listeners on the main thread.
 */
public class LocationClient {

	private final Context context;
	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final LocationListener systemListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Listens to the providers, a fix at most every scan span.
	 */
	public void start() {
		for (String provider : providers()) {
			locationManager.requestLocationUpdates(provider, option.scanSpan, 0, systemListener, Looper.getMainLooper());
		}
	}

	public void stop() {
		locationManager.removeUpdates(systemListener);
	}

	/**
	 * Asks for a fix now: the newest location the providers know is delivered, if there is one.
	 */
	public void requestLocation() {
		Location best = null;
		for (String provider : providers()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		if (best != null) {
			deliver(best);
		}
	}

	/** GPS when the option opens it, then network: those the device has. */
	private List<String> providers() {
		List<String> all = locationManager.getAllProviders();
		List<String> result = new ArrayList<String>();
		if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
			result.add(LocationManager.GPS_PROVIDER);
		}
		if (all.contains(LocationManager.NETWORK_PROVIDER)) {
			result.add(LocationManager.NETWORK_PROVIDER);
		}
		return result;
	}

	/** Sends the fix to every listener, with the geocoder's address line, or "latitude,longitude" without one. */
	@SuppressWarnings("deprecation")
	private void deliver(Location location) {
		String address = location.getLatitude() + "," + location.getLongitude();
		try {
			List<Address> found = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1) : null;
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			// No geocoding service: the coordinates serve as the address
		}
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), address);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
