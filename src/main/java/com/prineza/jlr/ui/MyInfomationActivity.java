/*
 * Shows and edits the signed-in user's company, name, department and title. onCreate picks a night
 * or default theme from the stored flag. initView fills the four fields at once from static values
 * held by LoginNewActivity, then getinfo fetches fresh values on a worker thread. Saving reads the
 * trimmed field text through initData and posts it with myinfo, also on a worker thread. Both
 * workers report only through handler by sending integer what codes, and the handler, running on
 * the main thread, shows a toast or copies the fetched values into the EditTexts.
 */
package com.prineza.jlr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.common.ToastUtils;
import com.prineza.jlr.http.ServiceServicesGetUserIfnfo;
import com.prineza.jlr.http.ServiceServicesPersonalData;
import com.prineza.jlr.ui.login.LoginNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfomationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The i-prefixed fields hold values parsed by getinfo and the m-prefixed ones hold form text
	 * read by initData; each is assigned before the handler or the request uses it.
	 */
	private String iname, mname, idepartment, mdepartment, icompany, mcompany,
			ititle, mtitle;
	private ImageView back;
	/**
	 * These two strings are sent as the requestType parameter and choose the server action for
	 * saving and for fetching.
	 */
	private String updateUserInfo = "updateUserInfo";
	private String getUserInfo = "getUserInfo";
	/**
	 * Parsed from the stored user id in onCreate; Integer.valueOf throws NumberFormatException if
	 * that string is not a number.
	 */
	public int id;
	private EditText info_shop_name, info_name, info_department, info_position;

	private TextView save_onclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Any non-null flag other than "0" or "false" selects the night theme; setTheme runs
		// before setContentView so the layout inflates with it.
		if (appContext.getBlFlag() != null
				&& !appContext.getBlFlag().equals("0")
				&& !appContext.getBlFlag().equals("false")) {
			setTheme(R.style.MyThemeNight);
		} else {
			setTheme(R.style.MyThemeDefault);
		}
		setContentView(R.layout.myinfomation);
		initView();
		id = Integer.valueOf(appContext.getUserid());
		// The fetch starts only after initView, so the EditTexts the handler fills already exist
		// when the reply arrives.
		getinfo(getUserInfo, id);

	}

	private void initView() {
		back = (ImageView) findViewById(com.calvedor.R.id.back);
		back.setOnClickListener(this);
		info_shop_name = (EditText) findViewById(R.id.info_shop_name);
		info_name = (EditText) findViewById(R.id.info_name);
		info_department = (EditText) findViewById(R.id.info_department);
		info_position = (EditText) findViewById(R.id.info_position);
		save_onclick = (TextView) findViewById(R.id.myinfo_save_onclick);
		save_onclick.setOnClickListener(this);

		// These static values show immediately; a successful getinfo reply later overwrites them.
		info_shop_name.setText(LoginNewActivity.company);
		info_name.setText(LoginNewActivity.name);
		info_department.setText(LoginNewActivity.department);
		info_position.setText(LoginNewActivity.title);

	}

	private void initData() {
		// Trimmed so leading and trailing spaces never reach the server; a blank field is sent as
		// an empty string.
		mcompany = info_shop_name.getText().toString().trim();
		mname = info_name.getText().toString().trim();
		mdepartment = info_department.getText().toString().trim();

		mtitle = info_position.getText().toString().trim();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case com.calvedor.R.id.back:
			// RESULT_OK is returned whether or not a save happened.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.myinfo_save_onclick:
			// initData must run first so the m-fields hold the current text rather than the values
			// from an earlier save.
			initData();
            myinfo(updateUserInfo, id, mcompany, mname, mdepartment,mtitle);
			break;
		default:
			break;
		}

	}

	/**
	 * Runs the update off the main thread and maps the outcome to a what code: a null response
	 * gives 819, success equal to "true" gives 273, and any other value or unparsable JSON gives
	 * 546.
	 */
	public void myinfo(final String updateUserInfo, final int id,
			final String mcompany, final String mname,
			final String mdepartment, final String mtitle) {
		new Thread() {
			public void run() {
				ServiceServicesPersonalData s = new ServiceServicesPersonalData(
						MyInfomationActivity.this);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("requestType", updateUserInfo));
				pairs.add(new BasicNameValuePair("userId", String.valueOf(id)));
				pairs.add(new BasicNameValuePair("Company", mcompany));
				pairs.add(new BasicNameValuePair("Name", mname));
				pairs.add(new BasicNameValuePair("Department", mdepartment));
				pairs.add(new BasicNameValuePair("Title", mtitle));

				String back = s.httpClientPost(pairs);

				try {
					if (back == null) {
						handler.sendEmptyMessage(819);

					} else {
						JSONObject object = new JSONObject(back.toString());
						System.out.println(object);

						// getString throws JSONException when success is missing, and the catch
						// turns that into 546.
						String sg = object.getString("success");
						System.out.println(sg);

						if (sg.equals("true")) {

							handler.sendEmptyMessage(273);
						} else {
							handler.sendEmptyMessage(546);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(546);
				}
			}
		}.start();
	}

	public void getinfo(final String getUserInfo, final int id) {
		new Thread() {
			public void run() {
				ServiceServicesGetUserIfnfo s = new ServiceServicesGetUserIfnfo(
						MyInfomationActivity.this);
				List<NameValuePair> pairss = new ArrayList<NameValuePair>();
				pairss.add(new BasicNameValuePair("requestType", getUserInfo));
				pairss.add(new BasicNameValuePair("userId", String.valueOf(id)));
				String back = s.httpClientPost(pairss);
				try {
					if (back == null) {
						handler.sendEmptyMessage(1638);
					} else {
						JSONObject object = new JSONObject(back.toString());
						System.out.println(object);
						String sg = object.getString("success");
						System.out.println(sg);

						// Only the first element of result is read; an empty array or a missing
						// key throws JSONException and ends in 1365, even if success was "true".
						JSONArray array = object.getJSONArray("result");
						JSONObject js = array.getJSONObject(0);
						// The fields are assigned before the message is sent, so the handler reads
						// them only after they are set.
						icompany = js.getString("company");
						iname = js.getString("name");
						idepartment = js.getString("department");
						ititle = js.getString("title");

						if (sg.equals("true")) {
							handler.sendEmptyMessage(1092);

						} else {
							handler.sendEmptyMessage(1365);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1365);
				}
			}
		}.start();
	}
 
	/**
	 * Created on the main thread while the activity is built, so handleMessage runs there and may
	 * touch views; each branch matches one what code sent by myinfo or getinfo.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 273){
				ToastUtils.showToast(MyInfomationActivity.this, "修改成功");
			}
			if(msg.what ==546 ){
				ToastUtils.showToast(MyInfomationActivity.this, "修改失败");
			}
			if(msg.what == 819){
				ToastUtils.showToast(MyInfomationActivity.this, "请检查你的网络");
			}


			// Only this code copies the fetched values into the form.
			if (msg.what == 1092) {
				info_shop_name.setText(icompany);
				info_name.setText(iname);
				info_department.setText(idepartment);
				info_position.setText(ititle);
			}
			if (msg.what == 1365) {
				ToastUtils.showToast(MyInfomationActivity.this, "获取失败");
			}
			if (msg.what == 1638) {
				ToastUtils.showToast(MyInfomationActivity.this, "请检查你的网络");
			}

		}
	};
}
