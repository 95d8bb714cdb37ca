/*
 * Static helpers that add one marker to a BaiduMap per call. The setMapLatLng pair also moves the
 * map to the point at zoom 15 before adding the marker; the setMapBitmap pair only adds it. The
 * latitude/longitude variants choose an icon from type, where 1 and 3 share map_me, 2 is
 * map_teach, and 4 is an arrow only in setMapLatLng. The LatLng variants always use icon_gcoding.
 * Markers accumulate, because no call removes earlier overlays.
 */
package com.prineza.jlr.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.prineza.jlr.app.R;

@SuppressWarnings("deprecation")
public class BaiDuMapUtils {
	public static void setMapLatLng(BaiduMap mBaiduMap, double latitude,
			double longitude, int type) {
		// 定义地图状态
		LatLng cenpt = new LatLng(latitude, longitude);

		// The zoom is fixed at 15 whatever the caller's current zoom.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(mMapStatusUpdate);

		BitmapDescriptor bitmap = null;
		// Any type other than 1 to 4 leaves bitmap null when it reaches icon below.
		if(type==1){
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_me);

		}else if(type==2){
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_teach);
		}else if(type==3){
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_me);

		}else if(type==4){
			bitmap=BitmapDescriptorFactory.fromResource(R.drawable.mycourse_years_arrow_normal);
		}
		// The marker sits on the same point the map was just centered on.
		OverlayOptions option = new MarkerOptions().position(cenpt).icon(bitmap);

		mBaiduMap.addOverlay(option);

	}

	/**
	 * Same recentering as above, but with a fixed icon and no type.
	 */
	public static void setMapLatLng(BaiduMap mBaiduMap, LatLng cenpt) {
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(mMapStatusUpdate);

		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		OverlayOptions option = new MarkerOptions().position(cenpt).icon(bitmap);

		mBaiduMap.addOverlay(option);
	}
	/**
	 * Adds a marker only; the map's center and zoom stay as they are.
	 */
	public static void setMapBitmap(BaiduMap mBaiduMap, double latitude,
							   double longitude,int type,int tag) {
		LatLng cenpt = new LatLng(latitude, longitude);



		BitmapDescriptor bitmap = null;
		if(type==1){
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_me);

		}else if(type==2){
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_teach);
		}else if(type==3){
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_me);

		}
		// zIndex is tag + 1, so tag 0 gives 1 and tag 4 gives 5.
		OverlayOptions option = new MarkerOptions().position(cenpt).icon(bitmap).zIndex(tag+1);

		mBaiduMap.addOverlay(option);

	}
	/**
	 * Adds an icon_gcoding marker at cenpt without moving the map.
	 */
	public static void setMapBitmap(BaiduMap mBaiduMap, LatLng cenpt) {


		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		OverlayOptions option = new MarkerOptions().position(cenpt).icon(bitmap);

		mBaiduMap.addOverlay(option);
	}
}
