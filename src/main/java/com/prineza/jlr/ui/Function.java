/*
 * Shows the current weather for a city beside a row of navigation buttons, and applies a day or
 * night theme from a flag kept in appContext. onCreate chooses the theme before setContentView and
 * binds views in initData. It then either fills the weather fields from Intent extras or calls
 * getinto, which fetches JSON on a background thread. That thread stores the parsed values in the
 * ccity/ttemperature/ppm/wweather/wwind fields and sends a message code to handler, which copies
 * them into the views on the main thread. onClick routes each button, and the theme button
 * rebuilds the layout and fetches the weather again.
 */
package com.prineza.jlr.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvedor.pulltorefresh.PullToRefreshLayout;
import com.umeng.socialize.sso.UMSsoHandler;
import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;
import com.prineza.jlr.common.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import eldatra.share.UMShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能页
 */
public class Function extends BaseActivity implements View.OnClickListener {
	/**
	 * Public and static, so every UMShareUtil this screen creates, in onCreate and after a theme
	 * switch, gets the same id.
	 */
	public static String APP_WX_ID = "YOUR_WX_APP_ID".trim();
	
	private UMShareUtil mUMShareUtil;
	private TextView text;
	private LinearLayout functionView;
	private ImageView search_btn;
	private ImageView return_home_page_btn;
	private ImageView daytime_mode_btn;
	private ImageView scan_btn;
	private ImageView invite_btn;
	private ImageView personal_center_btn;
	ImageView tu;
	private TextView mCity;
	private TextView qiehuan;
	private TextView temperature;
	private TextView pm;
	private TextView weather;
	private TextView wind;
	/**
	 * Written by the fetch thread in getinto and read by handler when message 0x111 arrives; they
	 * hold usable values only after that message.
	 */
	String ccity;
	String ttemperature;
	String ppm;
	String wwind;
	String wweather;
	/**
	 * Mirrors the "true"/"false" string kept by appContext; onClick changes both together, so the
	 * theme chosen by the next onCreate matches the current one.
	 */
	private boolean blFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null, "0" or "false" flag selects the day theme and anything else selects night. The
		// flag is then stored as exactly "false" or "true", so the later check only needs to test
		// "true". setTheme has to run before setContentView for the style to reach the inflated
		// views.
		if (appContext.getBlFlag() ==null || appContext.getBlFlag().equals("0") || appContext.getBlFlag().equals("false")) {
			setTheme(R.style.MyThemeDefault);
			appContext.setBlFlag("false");
		} else {
			setTheme(R.style.MyThemeNight);
			appContext.setBlFlag("true");
		}
		setContentView(R.layout.function);
		if ("true".equals(appContext.getBlFlag())) {
			blFlag = true;
		} else {
			blFlag = false;
		}
		// Must run before the extras branch, because that branch writes into the views bound here.
		initData();
		
		// Extras that carry a city are shown as given, with no network request. Extras without a
		// city, or no extras at all, fall back to a location-based fetch.
		if (getIntent()!=null&&getIntent().getExtras()!=null) {
			Bundle bundle = getIntent().getExtras();
			String city=bundle.getString("city");
			String mtemperature=bundle.getString("temperature");
			String mpm= bundle.getString("pm");
			String mweather= bundle.getString("weather");
			String mwind= bundle.getString("wind");
			qiehuan.setVisibility(View.VISIBLE);
			if (city!=null) {
				text.setVisibility(View.GONE);
				mCity.setText(city);
				temperature.setText(mtemperature);
				pm.setText(mpm);
				weather.setText(mweather);
				wind.setText(mwind);
			} else {
				getinto();
			}
			
		}
		else {
			getinto();
		}
		// Created last; onActivityResult and the invite button depend on this field being set.
		mUMShareUtil = new UMShareUtil(this, APP_WX_ID);
	}
	//获取数据
		public void getinto() {//根据当前位置获取天气
			// Both coordinates come from appContext as strings and are joined longitude first,
			// then latitude, into the location parameter.
			String longitude = appContext.getLongitude(); 
			final String latitude = appContext.getLatitude();
			System.out.println(longitude+"---------"+latitude);
			final String resourceUrl="http://api.map.baidu.com/telematics/v3/weather?location="
						+longitude+","+latitude+"&output=json&ak=YOUR_BAIDU_AK";
			// The network work runs off the main thread, and its results reach the views only
			// through handler messages.
			new Thread(){
				public void run() {
					try {
						URL url = new URL(resourceUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						// A read that exceeds 5000 ms throws, which ends in message 0x113.
						conn.setReadTimeout(5000);
						conn.setRequestMethod("GET");
						// Only HTTP 200 is read. Any other status sends 0x113 without reading the
						// body.
						if (conn.getResponseCode() == 200) {
							InputStream inputStream = conn.getInputStream();
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = inputStream.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							inputStream.close();
							// Decoded with the platform default charset.
							String content = bos.toString();//Json字符串数据
							try {
								JSONObject json = new JSONObject(content);
								// Only the first entry of results and the first entry of its
								// weather_data are used. A missing key or an empty array throws
								// JSONException, which is reported as 0x112, the same code as a
								// non-success status.
								if(json.getString("status").equals("success")){
									JSONObject info=json.getJSONArray("results").getJSONObject(0);
									ccity = info.getString("currentCity");
									ppm = info.getString("pm25");
									JSONObject weatherData=info.getJSONArray("weather_data").getJSONObject(0);
									
									ttemperature=weatherData.getString("temperature");
									wweather = weatherData.getString("weather");
									wwind = weatherData.getString("wind");
									// Sent only after all five fields are set, so handler always
									// reads a complete set.
									handler.sendEmptyMessage(0x111); 

									
								}else{
									handler.sendEmptyMessage(0x112); 
									
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(0x112);
							}
						}
						else {
							handler.sendEmptyMessage(0x113); 
						}
						conn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0x113);
					}
				};
			}.start();
		}
		
		/**
		 * Runs on the thread that created the activity, so the view updates here happen on the UI
		 * thread. 0x111 hides text and shows the fetched weather. 0x112 (a non-success or
		 * unparsable reply) and 0x113 (an HTTP error or exception) both show text, and only 0x113
		 * adds a toast.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0x111) {
					text.setVisibility(View.GONE);
					qiehuan.setVisibility(View.VISIBLE);
					mCity.setText(ccity);
					temperature.setText(ttemperature);
					pm.setText(ppm);
					weather.setText(wweather);
					wind.setText(wwind);
				}
				else  if (msg.what == 0x112) {
					text.setVisibility(View.VISIBLE);
				} else if (msg.what == 0x113) {
					text.setVisibility(View.VISIBLE);
					ToastUtils.showToast(Function.this, "连接超时");
				}
			};
		};
	
	/**
	 * Also registers this activity as the click listener for every button. It runs again after a
	 * theme switch because setContentView replaces all the views.
	 */
	public void initData() {
		// text and search_btn come from com.calvedor.R, the others from the app's R. All of them
		// must exist in the function layout.
		text= (TextView) findViewById(com.calvedor.R.id.text);
		mCity = (TextView)findViewById(R.id.city_text);
		qiehuan = (TextView)findViewById(R.id.switch_city);
		qiehuan.setOnClickListener(this);
		temperature = (TextView)findViewById(R.id.temperature_text);
		weather = (TextView)findViewById(R.id.weather_text);
		pm = (TextView)findViewById(R.id.pm_text);
		wind = (TextView)findViewById(R.id.wind_text);
		functionView = (LinearLayout) findViewById(R.id.function_btn);
		search_btn = (ImageView) findViewById(com.calvedor.R.id.search_btn);
		return_home_page_btn = (ImageView) findViewById(R.id.return_home_page_btn);
		daytime_mode_btn = (ImageView) findViewById(R.id.daytime_mode_btn);
		scan_btn = (ImageView) findViewById(R.id.scan_btn);
		invite_btn = (ImageView) findViewById(R.id.invite_btn);
		personal_center_btn = (ImageView) findViewById(R.id.personal_center_btn);

		functionView.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		return_home_page_btn.setOnClickListener(this);
		personal_center_btn.setOnClickListener(this);
		scan_btn.setOnClickListener(this);
		invite_btn.setOnClickListener(this);
		daytime_mode_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The function and return buttons open Main and finish this screen; the other buttons
		// start a new activity on top of it.
		switch (v.getId()) {
		case R.id.function_btn: // 返回首页
			Intent in1 = new Intent(this,Main.class);
			startActivity(in1);
			finish();
			break;
		case R.id.switch_city: // 切换城市
			Intent i = new Intent(this, CityChangeActivity.class);
			startActivity(i);
			break;
		case com.calvedor.R.id.search_btn: // 搜索
			Intent in = new Intent(this, Search.class);
			startActivity(in);
			break;
		case R.id.return_home_page_btn:// 返回首页
			Intent in4 = new Intent(this, Main.class);
			startActivity(in4);
			finish();
			break;
		case R.id.daytime_mode_btn: // 白天黑夜模式切换
			PullToRefreshLayout mTopNewsPullLayout = new PullToRefreshLayout(this);
			// Flips the theme, then stores the new flag and the shared AppContext.color. setTheme
			// followed by setContentView applies the new style without recreating the activity.
			if (blFlag) {
				setTheme(R.style.MyThemeDefault);
				blFlag = false;
				// 切换为白天
				appContext.setBlFlag("false");
				AppContext.color = Color.WHITE;
			} else if (!blFlag) {
				setTheme(R.style.MyThemeNight);
				blFlag = true;
				appContext.setBlFlag("true");
				// 切换为夜间
				AppContext.color = 0xff333333;
			}
			setContentView(R.layout.function);
			// Every view is new, so listeners are bound again through initData and the weather is
			// fetched again; weather passed in through extras is replaced by a location lookup.
			mUMShareUtil = new UMShareUtil(this, APP_WX_ID);
			initData();
			getinto();
			break;
		case R.id.scan_btn: // 扫一扫
			Intent in3= new Intent(this,ZxingCaptureActivity.class);
			startActivity(in3);
			break;
		case R.id.invite_btn: // 邀请朋友
			// Adds the QQ platform for this link before opening the share panel.
			String strShare="http://203.0.113.10:8000/down/zjlyzx.apk";
			mUMShareUtil.addQQPlatform(strShare);
			mUMShareUtil.share(strShare);
			break;
		case R.id.personal_center_btn: // 个人中心
			Intent in2 = new Intent(this, MyInfomationActivity.class);
			startActivity(in2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据requestCode获取对应的SsoHandler
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share controller's config maps requestCode to a single sign-on handler. Only a
		// matching handler receives the result, and other request codes are ignored.
		UMSsoHandler ssoHandler = mUMShareUtil.getController().getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}


	// 按下返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, ignoring key repeats, opens Main and finishes this screen
		// instead of returning to the previous one.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent in = new Intent(this, Main.class);
			startActivity(in);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
