// Stand-in for the Baidu map SDK's map (the renderer is not rebuilt, so map type, overlays and the location dot are not kept): keeps status and listener, and reports each status change (an animated one later, from the main looper, as after an animation).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0));
	private OnMapStatusChangeListener listener;

	public void setMapType(int mapType) {
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus old = mapStatus;
		mapStatus = update.applyTo(old);
		if (listener != null) {
			listener.onMapStatusChangeStart(old);
			listener.onMapStatusChange(mapStatus);
			listener.onMapStatusChangeFinish(mapStatus);
		}
	}

	public void animateMapStatus(final MapStatusUpdate update) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setMapStatus(update);
			}
		});
	}

	public void addOverlay(OverlayOptions options) {
	}

	public void clear() {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.listener = listener;
	}
}
