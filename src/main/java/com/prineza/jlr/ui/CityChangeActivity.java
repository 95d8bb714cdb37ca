/*
 * Takes a city name, fetches its weather on a worker thread, and reports the outcome to a
 * main-thread Handler by message code. 0x111 means success, 0x112 means the service answered with
 * a status other than "success", and 0x113 means any exception. On success the first result's
 * city, pm25, temperature, weather and wind go into the shared result Intent, which the handler
 * then uses to open Function before finishing this screen.
 */
package com.prineza.jlr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prineza.jlr.app.R;
import com.prineza.jlr.common.ToastUtils;
import com.prineza.jlr.http.HttpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 切换城市：按城市名查询天气，再以查询结果重新打开功能页
 */
public class CityChangeActivity extends BaseActivity {
	private EditText cityEdit;
	private Button cityBtn;
	/**
	 * Written by the worker thread just before 0x111 is sent, and read only by the handler for
	 * 0x111.
	 */
	private Intent result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Night theme unless blFlag is null, "0" or "false"; e.g. "1" gives night. It must be set
		// before setContentView so the layout inflates with it.
		if (appContext.getBlFlag() != null && !appContext.getBlFlag().equals("0") && !appContext.getBlFlag().equals("false")) {
			setTheme(R.style.MyThemeNight);
		} else {
			setTheme(R.style.MyThemeDefault);
		}
		setContentView(R.layout.city_change);
		cityEdit = (EditText) findViewById(R.id.city_change_edit);
		cityBtn = (Button) findViewById(R.id.city_change_btn);
		cityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String city = cityEdit.getText().toString().trim();
				// The text is trimmed, so whitespace-only input also gets the toast.
				if (city.length() == 0) {
					ToastUtils.showToast(CityChangeActivity.this, "请输入城市名称");
				} else {
					getWeather(city);
				}
			}
		});
	}

	private void getWeather(final String city) {
		new Thread() {
			public void run() {
				try {
					// LinkedHashMap keeps the order location, output, ak in the query, and
					// HttpUtil URL-encodes the city name.
					Map<String, String> params = new LinkedHashMap<String, String>();
					params.put("location", city);
					params.put("output", "json");
					params.put("ak", "YOUR_BAIDU_AK");
					String body = HttpUtil.sendGetRequest("http://api.map.baidu.com/telematics/v3/weather", params);
					JSONObject json = new JSONObject(body);
					// A status other than "success" gives 0x112; a missing status key throws and
					// gives 0x113.
					if (!json.getString("status").equals("success")) {
						handler.sendEmptyMessage(0x112);
						return;
					}
					// Only the first result and its first weather_data entry are used; empty
					// arrays or missing keys throw and end in 0x113.
					JSONObject info = json.getJSONArray("results").getJSONObject(0);
					JSONObject weatherData = info.getJSONArray("weather_data").getJSONObject(0);
					result = new Intent(CityChangeActivity.this, Function.class);
					result.putExtra("city", info.getString("currentCity"));
					result.putExtra("pm", info.getString("pm25"));
					result.putExtra("temperature", weatherData.getString("temperature"));
					result.putExtra("weather", weatherData.getString("weather"));
					result.putExtra("wind", weatherData.getString("wind"));
					handler.sendEmptyMessage(0x111);
				} catch (Exception e) {
					e.printStackTrace();
					// Timeouts, non-200 replies and JSON errors all show the same toast.
					handler.sendEmptyMessage(0x113);
				}
			}
		}.start();
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x111) {
				// Function is standard launch mode: CLEAR_TOP finishes the old one and a new one shows the extras.
				result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(result);
				// Finishing means Back from Function does not return to the city entry.
				finish();
			} else if (msg.what == 0x112) {
				ToastUtils.showToast(CityChangeActivity.this, "未查询到该城市天气");
			} else if (msg.what == 0x113) {
				ToastUtils.showToast(CityChangeActivity.this, "连接超时");
			}
		}
	};
}
