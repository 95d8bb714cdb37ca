// Stand-in for the Baidu location SDK's fix, made from an Android Location (no address lookup).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	public BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Always null in this stub. Baidu's BDLocation returns the address when the option asked for
	 * one.
	 */
	public String getAddrStr() {
		return null;
	}
}
