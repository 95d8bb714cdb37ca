// Stand-in for the Baidu map SDK's geocoder: the app never sends it a query (addresses come from AppContext.getGeocodingAddress), so it only holds its listener.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
