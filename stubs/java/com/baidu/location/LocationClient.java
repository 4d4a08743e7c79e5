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
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gives location fixes to its listeners, on the main thread. start() listens
 * to the GPS provider (when the option opens GPS) and the network provider,
 * those of them the device has, with the option's scanSpan as the least time
 * between updates; each android.location.Location arrives as a BDLocation.
 */
public class LocationClient {

	private final Context context;
	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** The newest fix this client received while started. */
	private Location lastLocation;

	private final LocationListener systemListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if (started && location != null) {
				lastLocation = newer(lastLocation, location);
				deliver(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Fixes alone matter here
		}

		@Override
		public void onProviderEnabled(String provider) {
			// Updates resume by themselves
		}

		@Override
		public void onProviderDisabled(String provider) {
			// The other provider may still give fixes
		}
	};

	/**
	 * A client using context's location service. Nothing is requested until
	 * start().
	 */
	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Adds a listener for fixes; adding the same one twice has no effect.
	 */
	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Sets the options; null restores the defaults. A started client starts
	 * again with them.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
		if (started) {
			stop();
			start();
		}
	}

	/**
	 * Starts listening to the providers; a started client is left as it is.
	 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (locationManager == null) {
			return;
		}
		long minTime = Math.max(0, option.getScanSpan());
		for (String provider : providers()) {
			try {
				locationManager.requestLocationUpdates(provider, minTime, 0, systemListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops listening; fixes not yet delivered are dropped.
	 */
	public void stop() {
		started = false;
		mainHandler.removeCallbacksAndMessages(null);
		if (locationManager != null) {
			try {
				locationManager.removeUpdates(systemListener);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for a fix now: the newest known location (this client's last fix
	 * or a provider's last known one) is delivered to the listeners on the
	 * main thread, unless the option disables the cache or none is known.
	 * Listening goes on (a client not yet started is started).
	 */
	public void requestLocation() {
		if (!started) {
			start();
		}
		if (option.isCacheDisabled()) {
			return;
		}
		Location best = lastLocation;
		if (locationManager != null) {
			for (String provider : providers()) {
				try {
					best = newer(best, locationManager.getLastKnownLocation(provider));
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		if (best != null) {
			final Location location = best;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (started) {
						deliver(location);
					}
				}
			});
		}
	}

	/** The providers to use: GPS when the option opens it, then network, those the device has. */
	private List<String> providers() {
		List<String> result = new ArrayList<String>();
		List<String> all = locationManager.getAllProviders();
		if (all == null) {
			return result;
		}
		if (option.isOpenGps() && all.contains(LocationManager.GPS_PROVIDER)) {
			result.add(LocationManager.GPS_PROVIDER);
		}
		if (all.contains(LocationManager.NETWORK_PROVIDER)) {
			result.add(LocationManager.NETWORK_PROVIDER);
		}
		return result;
	}

	/** Sends location to every listener as a BDLocation. */
	private void deliver(Location location) {
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		BDLocation bdLocation = new BDLocation(latitude, longitude, addressOf(latitude, longitude));
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bdLocation);
		}
	}

	/**
	 * The geocoder's first address line for the point when Geocoder is
	 * present and finds one, else "latitude,longitude".
	 */
	@SuppressWarnings("deprecation")
	private String addressOf(double latitude, double longitude) {
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					if (address.getMaxAddressLineIndex() >= 0) {
						String line = address.getAddressLine(0);
						if (line != null && line.trim().length() > 0) {
							return line;
						}
					}
				}
			} catch (IOException e) {
				// No geocoding service: the coordinates serve as the address
			} catch (IllegalArgumentException e) {
				// Coordinates out of range: the same
			}
		}
		return latitude + "," + longitude;
	}

	/** Of two fixes, the later one; either may be null. */
	private static Location newer(Location a, Location b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return b.getTime() >= a.getTime() ? b : a;
	}
}
