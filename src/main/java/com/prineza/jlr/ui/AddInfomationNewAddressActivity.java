/*
 * Address entry screen backed by a Baidu map. Each time the user finishes panning or zooming, the
 * map centre is stored in latitude/longitude and an AsyncLoad task with action 2622 is started;
 * getData turns those coordinates into a formatted address or an error message, and Update then
 * shows the error or writes the address into the edit box. A location client centres the map on
 * the first fix, and a GeoCoder listener can drop a marker for reverse-geocode results. Save
 * returns the edit box text to the caller.
 */
package com.prineza.jlr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prineza.jlr.app.R;
import com.prineza.jlr.common.BaiDuMapUtils;
import com.prineza.jlr.common.StringUtils;
import com.prineza.jlr.common.ToastUtils;
import com.prineza.jlr.http.AsyncLoad;
import com.prineza.jlr.ui.wight.tabpage.MyIcon;
import com.prineza.jlr.util.BaiduAddressModel;

public class AddInfomationNewAddressActivity extends BaseActivity implements AsyncLoad.TaskListener
{
	//几个地址
	private String address;
	//经纬度
	private double latitude, longitude;
	private ImageView editCancel ;
	private EditText miditfy_edit;
	
	//地图
	private MapView mMapView;    
	private BaiduMap mBaiduMap;
	//百度定位
	private LocationClient mLocClient;
	private LocationClientOption option;
	/**
	 * Cleared on the first location fix, so the map animates to the user only once; later fixes
	 * just move the location dot.
	 */
	private boolean isFirstLoc=true;
	private GeoCoder mSearch  = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editinfomationnewaddress);
		// MyIcon is laid over the whole window on top of the inflated layout.
		MyIcon mi = new MyIcon(this);  
	    getWindow().addContentView(mi,  
	            new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,  
	                            WindowManager.LayoutParams.FILL_PARENT)); 
		initHeader();
		initView();
		initMapView();
	}
	
	private void initMapView()
	{
		mMapView = (MapView)findViewById(R.id.bmapView);
		mBaiduMap= mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Stored coordinates are strings; both must be non-empty to be parsed, otherwise the map
		// opens on the fixed fallback coordinates below.
		if (!StringUtils.isEmpty(appContext.getLatitude()) && !StringUtils.isEmpty(appContext.getLongitude()))
		{
			latitude = Double.valueOf(appContext.getLatitude());
			longitude = Double.valueOf(appContext.getLongitude());
			BaiDuMapUtils.setMapLatLng(mBaiduMap, latitude, longitude, 4);
		}
		else
		{
			BaiDuMapUtils.setMapLatLng(mBaiduMap, 22.54338, 114.060507, 4);
		}
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener()
		{

			@Override
			public void onMapStatusChangeStart(MapStatus arg0)
			{
				// Removes the old marker as soon as a drag or zoom begins.
				mBaiduMap.clear();
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0)
			{
				// The finished centre becomes the lookup input; the task gets this activity as its
				// listener, so getData and Update below handle action 2622.
				latitude = arg0.target.latitude;
				longitude = arg0.target.longitude;
				new AsyncLoad(AddInfomationNewAddressActivity.this,
					AddInfomationNewAddressActivity.this, 2622, 0, false)
					.execute(1);
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {}
		});
		
		//定位
		mLocClient=new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener()
		{
					@Override
					public void onReceiveLocation(BDLocation location)
					{
						// A missing fix or an already released map view means there is nothing to
						// draw.
						if (location == null || mMapView == null)
							return;
						MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							.direction(100)
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
						mBaiduMap.setMyLocationData(locData);
						location.getAddrStr();
						if (isFirstLoc)
						{
							isFirstLoc = false;
							LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
							MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
							mBaiduMap.animateMapStatus(u);
							// Only the first fix seeds the address; later lookups or the Save
							// button replace it.
							address = location.getAddrStr();
						}
					}
					public void onReceivePoi(BDLocation poiLocation)
					{
					}
				});
				// GPS on, Baidu bd09ll coordinates, and a 1000 ms scan span so fixes keep arriving
				// about every second.
				option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType("bd09ll"); 
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				mLocClient.start();
				//经纬度查询
				mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
				{

					@Override
					public void onGetGeoCodeResult(GeoCodeResult result)
					{
						Toast.makeText(AddInfomationNewAddressActivity.this, result.getLocation() + "LLL", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
					{
						// A null result or any error code only shows a toast; on success the map
						// is cleared, marked and recentred on the result, and its address is kept.
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
						{
							Toast.makeText(AddInfomationNewAddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
						}
						else
						{
							mBaiduMap.clear();
							mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
								.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_gcoding)));
							//将地点作为地图的中心
							mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
							address = result.getAddress();
							Toast.makeText(AddInfomationNewAddressActivity.this,result.getAddress(), Toast.LENGTH_LONG)
								.show();
						}                                        
					}
				});
	}
	
	@Override
	protected void onDestroy()
	{
		// Frees the map view, the geocoder and the location client, all of which initMapView
		// created in onCreate.
		super.onDestroy();
		// 退出时销毁定位
		mMapView.onDestroy();
		//释放地图搜索
		mSearch.destroy();
		 mLocClient.stop();
		
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}
	
	private void initHeader()
	{
		// 左侧按钮
				ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
				but_header_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finishs();
					}
				});

				// 标题
				TextView header_title_txt = (TextView) findViewById(R.id.head_view_title);
				header_title_txt.setText("地址");
				
				Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
				header_right_btn.setVisibility(View.VISIBLE);
				header_right_btn.setText("保存");
				header_right_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Save reads the edit box, not the field, so typed text takes priority
						// over any looked-up address.
						address = miditfy_edit.getText().toString();
						if (address.equals("") || address == null) {
							ToastUtils.showToast(AddInfomationNewAddressActivity.this, "请填写地址");
						} else {
							// The address goes back to the caller as the "address" extra with
							// result code 1.
							Intent intent = new Intent();
							intent.putExtra("address", address);
							setResult(1, intent);
							finishs();
						}
					}
				});
	}
	private void initView()
	{
		editCancel = (ImageView) findViewById(R.id.edit_cancel);
		miditfy_edit = (EditText) findViewById(R.id.miditfy_edit);
		// beforeTextChanged keeps the prior text in se; onTextChanged puts it back when the new
		// text passes 60 chars by String.length. For example, typing a 61st char restores the
		// 60-char text. That setText fires the watcher again, but the restored text is at most 60
		// chars, so it does not loop.
		miditfy_edit.addTextChangedListener(new TextWatcher() {
			
			String se = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String ss = new String(s.toString());
				if (ss.length() > 60) {
					miditfy_edit.setText(se);
					ToastUtils.showToast(AddInfomationNewAddressActivity.this, "最多只能输入30个中文,60个字符");
				}
				
				// The clear icon shows only while the box holds text.
				if (miditfy_edit.getText().toString().equals("")) {
					editCancel.setVisibility(View.GONE);
				} else {
					editCancel.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				se = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		miditfy_edit.setHint("请输入地址");
		editCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				miditfy_edit.setText("");
			}
		});
	}

	/**
	 * Reset at the start of each getData; a non-null value tells Update to show the error instead
	 * of the address.
	 */
	private String errorMess;
	@Override
	public void getData(int action, int whatRefresh)
	{
		errorMess = null;
		switch (action)
		{
			//启动百度查询地址
			case 2622:
				// Coordinates are sent as their decimal strings, e.g. 22.54338 becomes "22.54338".
				BaiduAddressModel molel = appContext.getGeocodingAddress(latitude + "", longitude + "");
				if (molel.isSuccess())
				{
					address = molel.getFormatted_address();
				} 
				else
				{
					errorMess = molel.getDesc();
				}
		}
	}

	@Override
	public void Update(int action, int whatRefresh)
	{
		//有错误
		if (errorMess != null)
		{
			ToastUtils.showToast(this, errorMess);
		}
		else
		{
			switch (action)
			{
				//地址
				case 2622:
					miditfy_edit.setText(address);
					break;
			}
		}
		
	}
	
}
