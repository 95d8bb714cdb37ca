// Stand-in for the Baidu location SDK's client options: only the scan span is used (GPS and the coordinate type are Android's own here).
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
