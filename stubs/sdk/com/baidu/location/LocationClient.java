// Stand-in for the Baidu location SDK's client: hands on to Android's LocationManager (GPS provider, the option's scan span as the interval).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationClient {
	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			BDLocation fix = new BDLocation(location);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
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
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		try {
			// A scan span under 1000 ms still gives repeated GPS updates here, whereas Baidu's
			// client then locates only once.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getScanSpan(), 0, gpsListener);
		} catch (SecurityException e) {
			// like the SDK: without the location permission no fix comes, and the app goes on
		}
	}

	public void stop() {
		locationManager.removeUpdates(gpsListener);
	}
}
