// Stand-in for the Baidu map SDK's geocoder: the app never sends it a query (addresses come from AppContext.getGeocodingAddress), so it does nothing.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
	}

	public void destroy() {
	}
}
