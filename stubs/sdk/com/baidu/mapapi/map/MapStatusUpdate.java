// Stand-in for the Baidu map SDK's map status change: a new centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus old) {
		return new MapStatus(target != null ? target : old.target, zoom != null ? zoom : old.zoom);
	}
}
