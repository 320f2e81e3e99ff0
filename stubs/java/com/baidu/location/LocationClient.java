// Stand-in for the Baidu Location SDK (its native locator and Baidu's location servers can't
// be had here): hands its listeners the device's last known location from Android's
// LocationManager, the GPS provider first, then the network provider (a run or test sets it
// with Robolectric's ShadowLocationManager.setLastKnownLocation). start() and requestLocation()
// each post one delivery to the main looper, so listeners hear of it once the looper runs (a
// test idles the main looper); there are no periodic fixes. No known location, no callback.
// The position is passed on as it is (no conversion to the option's coordinate type). When the
// option asks for an address, it comes from the Location's extras ("addr", "province", "city",
// "district") or else from the nearest place of the search stand-in's place list.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

/**
 * Delivers location fixes to registered listeners.
 */
public class LocationClient {

	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = lastKnownLocation();
			if (location == null) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	/** Starts the client and posts a first delivery. */
	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	/** Stops the client; deliveries not yet made are dropped. */
	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Posts one more delivery. Returns 0 when posted, 1 when the client is not started, 2 when
	 * no listener is registered (the SDK's codes).
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (listeners.isEmpty()) {
			return 2;
		}
		handler.post(deliver);
		return 0;
	}

	/** The last known device location as a BDLocation, or null when there is none. */
	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		for (String provider : PROVIDERS) {
			Location fix;
			try {
				fix = manager.getLastKnownLocation(provider);
			} catch (SecurityException | IllegalArgumentException e) {
				fix = null;
			}
			if (fix != null) {
				return toBDLocation(fix, provider);
			}
		}
		return null;
	}

	private BDLocation toBDLocation(Location fix, String provider) {
		BDLocation location = new BDLocation();
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		location.hasRadius = fix.hasAccuracy();
		location.radius = fix.getAccuracy();
		location.locType = LocationManager.GPS_PROVIDER.equals(provider) ? BDLocation.TypeGPSLocation : BDLocation.TypeNetWorkLocation;
		location.coorType = option.coorType;
		if (!option.wantsAddress()) {
			return location;
		}
		Bundle extras = fix.getExtras();
		if (extras != null && (extras.getString("addr") != null || extras.getString("city") != null)) {
			location.addrStr = extras.getString("addr");
			location.province = extras.getString("province");
			location.city = extras.getString("city");
			location.district = extras.getString("district");
		} else {
			PlaceList.Place place = PlaceList.nearest(new LatLng(fix.getLatitude(), fix.getLongitude()));
			if (place != null) {
				location.addrStr = place.fullAddress();
				location.province = place.province;
				location.city = place.city;
				location.district = place.district;
			}
		}
		return location;
	}
}
