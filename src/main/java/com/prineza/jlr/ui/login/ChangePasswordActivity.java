/*
 * Resets a password by phone number in two steps: requesting an SMS code, then submitting the
 * phone, code and new password. Both network calls run on new worker threads that never touch
 * views; they only post message codes to the handler. The handler runs on the main thread, shows
 * toasts and, on a code sent successfully (0x104), starts the 60-second resend countdown driven by
 * mRunnable and index. initData copies the four fields into strings, so each click branch calls it
 * first to validate the current input.
 */
package com.prineza.jlr.ui.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.common.ToastUtils;
import com.prineza.jlr.http.ServerServicesChange;
import com.prineza.jlr.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText edit_phone;
	private EditText edit_messageverify;
	private EditText edit_new_password;
	private EditText edit_confirmPassword;

	private Button messageverify_btn;
	private Button submit_btn;// 提交按钮

	private String account;// 手机号
	private String verificationCode;// 验证码
	private String password;// 新密码
	private String confirmPassword;// 确认密码
	private ImageView returnlogin; // 返回键

	/**
	 * index holds the seconds left before the code button is re-enabled; mRunnable counts it down
	 * and resets it to 60.
	 */
	private int index = 60;

	Runnable mRunnable;
	String modifyPass = "modifyPass";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (appContext.getBlFlag() != null && !appContext.getBlFlag().equals("0") && !appContext.getBlFlag().equals("false")) {
			setTheme(R.style.MyThemeNight);
		}else {
			setTheme(R.style.MyThemeDefault);
		}
		setContentView(R.layout.change_password);
		initView();
		initData();
	}

	public void initView() {
		returnlogin = (ImageView) findViewById(R.id.chang_password_back);
		returnlogin.setOnClickListener(this);

		messageverify_btn = (Button) findViewById(R.id.change_edit_messageverify_btn);
		messageverify_btn.setOnClickListener(this);

		submit_btn = (Button) findViewById(R.id.submit_changePassword_btn);
		submit_btn.setOnClickListener(this);

		edit_phone = (EditText) findViewById(R.id.change_edit_phone);
		edit_messageverify = (EditText) findViewById(R.id.change_edit_messageverify);
		edit_new_password = (EditText) findViewById(R.id.change_edit_new_password);
		edit_confirmPassword = (EditText) 
				findViewById(R.id.change_edit_confirmPassword);
		
		        //下面是重发验证码倒计时应用
		mRunnable = new Runnable() {

			@Override 
			public void run() {
				// After 0x104 the first run, one second later, takes index from 60 to 59 and shows
				// "59秒后重发". The run that shows "0秒后重发" is followed by one that finds 0, restores
				// the label and background, re-enables the button and resets index, so the button
				// stays disabled about 61 seconds.
				if (index != 0) {
					index--;
					messageverify_btn.setText(index + "秒后重发");
					messageverify_btn.postDelayed(mRunnable, 1000);
				} else {
					messageverify_btn.setText("重发验证码");
					messageverify_btn.setBackgroundResource(R.drawable.btn_identify_code);
					messageverify_btn.setEnabled(true);
					index = 60;
				}
			}

		};
		
	}

	/**
	 * The strings are copies taken at call time; later typing does not change them until this runs
	 * again.
	 */
	public void initData() {
		account = edit_phone.getText().toString();
		verificationCode = edit_messageverify.getText().toString();
		password = edit_new_password.getText().toString();
		confirmPassword = edit_confirmPassword.getText().toString();

	}

	@Override  
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chang_password_back:
			finish();
			break;
		case R.id.change_edit_messageverify_btn:  //发送验证码的点击事件
			initData();
			// This branch reads the phone field directly rather than account, and it does not
			// check the phone format.
			if (edit_phone.getText().toString().equals("")) {
				ToastUtils.showToast(this, "手机号不能为空！");
			} else {

				// Uri.encode percent-encodes the typed phone text so it is safe to use as a query
				// value.
				final String mmresouturl = "http://203.0.113.10:8090/api/GetCaptcha.ashx?account="
						+ Uri.encode(edit_phone.getText().toString());

				new Thread() {
					public void run() {
						try {
							URL url = new URL(mmresouturl);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							// The read timeout is 5000 ms. A timeout throws and is shown below
							// as a timeout (0x106).
							conn.setReadTimeout(5000);
							conn.setRequestMethod("GET");
							// Only HTTP 200 reads the body; any other status disconnects and is
							// reported as 0x106.
							if (conn.getResponseCode() == 200) {

								InputStream is = conn.getInputStream();
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								// The body is read in 1024-byte chunks into memory, and
								// bos.toString() decodes it with the platform default charset.
								byte[] b = new byte[1024];
								int len;
								while ((len = is.read(b)) != -1) {
									bos.write(b, 0, len);
								}
								is.close();
								conn.disconnect();
								JSONObject jsono = new JSONObject(bos.toString());
								String succ = jsono.getString("success");
								// the response must carry a result field
								jsono.getString("result");
								// A success value of "true" leads to 0x104, which starts the
								// countdown; any other value leads to 0x105.
								if (succ.equals("true")) {
									handler.sendEmptyMessage(0x104);
								} else {

									handler.sendEmptyMessage(0x105);
								}
							} else {
								conn.disconnect();
								handler.sendEmptyMessage(0x106);
							}

						} catch (Exception e) {
							// Any exception, including a missing result field, is shown as a
							// timeout (0x106) too.
							e.printStackTrace();
							handler.sendEmptyMessage(0x106);
						}
					}
				}.start();
			}

			break;
		case R.id.submit_changePassword_btn:   //提交修改后的密码点击事件
			initData();
			// Checks run in order: empty phone, phone format, password length 6 to 18 inclusive,
			// empty confirmation, mismatch, empty code. Only the first failure is shown. For
			// example, a 10-digit phone gives the format toast even if the passwords differ.
			if (account.equals("")) {
				ToastUtils.showToast(this, "手机号不能为空！");
			}else if (checkPhone(account) == true) {
				ToastUtils.showToast(this, "手机号码格式不对");
			} else if(password.length()>=6&&password.length()<=18){
				if (confirmPassword.equals("")) {
					ToastUtils.showToast(this, "确认密码不能为空！！");
				}else if(!password.equals(confirmPassword)){
					ToastUtils.showToast(this, "两次输入密码不一致！！");
				}else if(verificationCode.equals("")){
					ToastUtils.showToast(this, "验证码不能为空！");
				}else{
					changepassword(modifyPass,account,verificationCode,password,confirmPassword);
				}

			}else{
				ToastUtils.showToast(this, "密码长度必须在6-18位");

			}
		// The submit case has no break and falls into default, which only breaks.
		default:
			break;

		}
	}

	   /**
	    * Only exactly 11 ASCII digits count as valid, so a leading "+" or any space fails;
	    * CASE_INSENSITIVE has no effect on digits.
	    */
	   public boolean
	   checkPhone(String NO) 
	   { boolean boo = true;
	   
	   Pattern p = Pattern.compile("^[0-9]{11}$",Pattern.CASE_INSENSITIVE);
	   Matcher m = p.matcher(NO);
	   if( m. matches()){
		   boo=false; 
		   }
	   return boo;
		   
	   }


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x101) {
				ToastUtils.showToast(ChangePasswordActivity.this, "修改成功");
			} else if (msg.what == 0x102) {
				ToastUtils.showToast(ChangePasswordActivity.this, "修改失败");
			} else if (msg.what == 0x104) {
				ToastUtils.showToast(ChangePasswordActivity.this, "获取成功");
				// Removing pending callbacks before posting keeps a single countdown running.
				// index is not reset here, so a second success during a countdown continues from
				// the current value.
				messageverify_btn.setEnabled(false);
				messageverify_btn.removeCallbacks(mRunnable);
				messageverify_btn.postDelayed(mRunnable, 1000);
				messageverify_btn.setBackgroundResource(R.drawable.identify_button_3);
			} else if (msg.what == 0x105) {
				ToastUtils.showToast(ChangePasswordActivity.this, "获取失败");
			} else if(msg.what==0x106){
				ToastUtils.showToast(ChangePasswordActivity.this, "连接超时");
			}
		};
	};
	
	
	public void changepassword(final String modifyPass,final String account,final String verificationCode,
			final String password,final String confirmPassword) {
		new Thread() {
			@Override
			public void run() {

				// The POST runs on this worker thread; its result reaches the UI only through
				// 0x101 or 0x102.
				ServerServicesChange ss = new ServerServicesChange(ChangePasswordActivity.this);
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				// The five fields are sent as form pairs: requestType carries the modifyPass
				// value, followed by Account, VerificationCode, Password and ConfirmPassword.
				postParameters.add(new BasicNameValuePair("requestType",
						modifyPass));
				postParameters.add(new BasicNameValuePair("Account", account));
				postParameters.add(new BasicNameValuePair("VerificationCode",
						verificationCode));
				postParameters.add(new BasicNameValuePair("Password", password));
				postParameters.add(new BasicNameValuePair("ConfirmPassword",
						confirmPassword));

				String backmsg = ss.httpClientPost(postParameters);

				// Only success == "true" counts. No reply, a reply that isn't JSON or one with no
				// success field is shown as a failure (0x102).
				try {
					JSONObject jsono = new JSONObject(backmsg.toString());
					String succ = jsono.getString("success");
					if (succ.equals("true")) {
						handler.sendEmptyMessage(0x101);
					} else {
						handler.sendEmptyMessage(0x102);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0x102);
				}

			}
		}.start();

	}
	
	

}
