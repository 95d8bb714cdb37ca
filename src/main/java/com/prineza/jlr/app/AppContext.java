/*
 * Process-wide state and helpers shared by every screen, all backed by one private
 * SharedPreferences file named "appContext". When the app starts, onCreate opens that file and
 * starts a Baidu location client; each fix it reports is written into the file as latitude and
 * longitude strings. The getters and setters read and write single string keys through put and
 * get, so a value set on one screen is seen by all others and survives restarts. The two network
 * methods build a URL, fetch it with HttpUtil and parse a model. Neither throws: on any failure
 * each returns a model marked unsuccessful with a message for the user.
 */
package com.prineza.jlr.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prineza.jlr.http.HttpUtil;
import com.prineza.jlr.http.URLs;
import com.prineza.jlr.util.BaiduAddressModel;
import com.prineza.jlr.util.LoginUserInfo;
import com.prineza.jlr.util.MainSuppliersDetailModel;

import java.io.IOException;
import java.util.HashMap;

public class AppContext extends Application {
	public static int color;
	private SharedPreferences preferences;
	private LocationClient mLocClient;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("appContext", MODE_PRIVATE);
		mLocClient = new LocationClient(this);
		// Each fix overwrites the stored coordinates, so getLatitude and getLongitude return the
		// latest fix, or null until the first one arrives.
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				put("latitude", String.valueOf(location.getLatitude()));
				put("longitude", String.valueOf(location.getLongitude()));
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix about every 1000 ms in bd09ll coordinates; each fix costs two synchronous
		// preference commits.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void put(String key, String value) {
		// Every put is its own edit committed synchronously on the calling thread, so setUserModel
		// performs three separate writes.
		preferences.edit().putString(key, value).commit();
	}

	private String get(String key) {
		// Keys never written read as null, which is why callers such as the theme check compare
		// the result with null first.
		return preferences.getString(key, null);
	}

	private String httpGet(String url) throws IOException {
		return HttpUtil.sendGetRequest(url, new HashMap<String, String>());
	}

	/**
	 * id and type are appended to the query as given. A network error, a non-200 status or a parse
	 * error all end in the catch, which returns success=false with a message asking the user to
	 * check the network.
	 */
	public MainSuppliersDetailModel SupplierUserDetail(String id, String type) {
		try {
			return MainSuppliersDetailModel.parse(httpGet(URLs.NEW_IP
					+ "User/SupplierUserDetail?id=" + id + "&type=" + type));
		} catch (Exception e) {
			MainSuppliersDetailModel model = new MainSuppliersDetailModel();
			model.setSuccess(false);
			model.setDesc("获取用户信息失败，请检查网络");
			return model;
		}
	}

	/**
	 * The location is sent as "latitude,longitude", e.g. location=34.2,108.9&output=json; on
	 * failure it returns the same kind of unsuccessful model.
	 */
	public BaiduAddressModel getGeocodingAddress(String latitude, String longitude) {
		try {
			return BaiduAddressModel.parse(httpGet(URLs.BAIDU_GEOCODINGADRESS_URL
					+ "?location=" + latitude + "," + longitude + "&output=json"));
		} catch (Exception e) {
			BaiduAddressModel model = new BaiduAddressModel();
			model.setSuccess(false);
			model.setDesc("获取地址失败，请检查网络");
			return model;
		}
	}

	/**
	 * Stores the account and the password under the plain "account" and "password" keys.
	 */
	public void SetLoginInfo(LoginUserInfo info) {
		setAccount(info.getAccount());
		setPassword(info.getPassword());
	}

	/**
	 * The user model is stored under "user."-prefixed keys, kept apart from the "userid" key
	 * behind getUserid.
	 */
	public void setUserModel(MainSuppliersDetailModel model) {
		put("user.userId", model.getUserId());
		put("user.hx_username", model.getHx_username());
		put("user.password", model.getPassword());
	}

	public String getBlFlag() {
		return get("blFlag");
	}

	public void setBlFlag(String blFlag) {
		put("blFlag", blFlag);
	}

	public String getFontSize() {
		return get("fontSize");
	}

	public void setFontSize(String fontSize) {
		put("fontSize", fontSize);
	}

	public String getUserid() {
		return get("userid");
	}

	public void setUserid(String userid) {
		put("userid", userid);
	}

	public String getLoginlogo() {
		// Unlike the other getters, this one defaults to "" instead of null when the key is unset.
		return preferences.getString("loginlogo", "");
	}

	public void setLoginlogo(String loginlogo) {
		put("loginlogo", loginlogo);
	}

	/**
	 * getId and setId are aliases for the "userid" key.
	 */
	public String getId() {
		return getUserid();
	}

	public void setId(String id) {
		setUserid(id);
	}

	public void setCity(String city) {
		put("city", city);
	}

	public void setAccount(String account) {
		put("account", account);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public String getLatitude() {
		return get("latitude");
	}

	public String getLongitude() {
		return get("longitude");
	}

	public void setisFrist(String version) {
		put("isFrist", version);
	}
}
