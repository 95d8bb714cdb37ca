// Stand-in for the Baidu map SDK's map status: the centre (the zoom is not kept: no renderer reads it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;

	MapStatus(LatLng target) {
		this.target = target;
	}

	public static class Builder {
		private LatLng target;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target);
		}
	}
}
