/*
 * Runs the phone-number login screen: it binds the form and two remember checkboxes to SharedPre,
 * checks the input when the login button is tapped, posts the credentials on a background thread,
 * and passes the outcome to the main-thread handler as message codes 0x0111 (success), 0x0222
 * (server error text) and 0x0333 (no reply or failure). On success the user id, account and
 * password go into the "channel" preferences and appContext. If no channel lists are cached, a
 * second thread fetches the categories and stores them as strings while the screen moves on to
 * WelcomeActivity. Results from the register or forgot-password screens log the user in directly
 * and open Main.
 */
package com.prineza.jlr.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvedor.bean.ChannelItem;
import com.prineza.jlr.app.AppManager;
import com.prineza.jlr.app.R;
import com.prineza.jlr.common.DialogUtils;
import com.prineza.jlr.common.ToastUtils;
import com.prineza.jlr.http.AsyncLoad;
import com.prineza.jlr.http.ServerServiceslogin;
import com.prineza.jlr.ui.BaseActivity;
import com.prineza.jlr.ui.Main;
import com.prineza.jlr.ui.WelcomeActivity;
import com.prineza.jlr.util.LoginUserInfo;
import com.prineza.jlr.util.MainSuppliersDetailModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginNewActivity extends BaseActivity implements AsyncLoad.TaskListener, android.view.View.OnClickListener {

	/**
	 * Both are request codes matched in onActivityResult; a RESULT_OK result under either one is
	 * treated as a finished login.
	 */
	int REQUEST_FORGOT_OK = 0;
	int REQUEST_REGISTER_OK  = 1;
	boolean IsRememberAccount = false;
	/**
	 * Follows the password checkbox; loginnew gets the checkbox states as arguments rather than
	 * from these fields.
	 */
	boolean IsRememberPassword = false;
	private Button loginnewBtn;//点击登录
	private EditText loginnewEditPhone;//输入手机号码
	private EditText loginnewEditPassword;//输入密码
	private Button login_regist;//注册按钮
	private ImageView login_forgetpassword;//忘记密码
	private int REQUEST_LOGIN_OK  = 0;
	/**
	 * initData resets this to null; Update navigates only while it is null and otherwise shows it
	 * as a toast.
	 */
	private String errorMess;
	/**
	 * account and password are a copy of the form taken by initData before each login attempt.
	 */
	String account;
	String password;
	
	CheckBox cnumber;
	CheckBox cpassword;
	MainSuppliersDetailModel logininfo;
	public static String title;
	public static String name;
	public static String company;
	public static String department;
	public static List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	public static List<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
	/**
	 * The category thread fills these with "id#sequence#name" strings, alongside the preference
	 * strings.
	 */
	List<String> list = new ArrayList<String>();
	List<String> otherList = new ArrayList<String>();
	/**
	 * The login thread writes the server's error text here just before posting 0x0222, and the
	 * handler then shows it.
	 */
	String messages;
	String login = "login";
	/**
	 * The "channel" file holds both the login record and the cached channel strings.
	 */
	SharedPreferences mySharedPreferences = null;
	SharedPreferences.Editor editor = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		mySharedPreferences = getSharedPreferences("channel", Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		// clearData runs before anything is read, so every launch starts with an empty "channel"
		// file; this makes the handler's empty-cache check true after each fresh login and forces
		// the category download.
		clearData();
		initView();
		// shared is null on a new instance, so the stored username is loaded here; the listeners
		// and checks below use the shared created here.
		if(shared == null){
			shared = new SharedPre(LoginNewActivity.this);
			loginnewEditPhone.setText(shared.getUsername());
		}
		// Every edit is saved at once, so the stored username always matches the field, whether or
		// not the checkbox is ticked.
		loginnewEditPhone.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				shared.RememberingUsername(loginnewEditPhone.getText().toString());
			}
		});
		// getUisChecked decides whether the account box starts ticked and the saved username is
		// shown again.
		if(shared.getUisChecked()){
			cnumber.setChecked(true);
			loginnewEditPhone.setText(shared.getUsername());
		}
		// Every keystroke stores the password through SharedPre; getPisChecked below decides
		// whether it is put back on the next launch.
		loginnewEditPassword.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				shared.RememberingPassword(loginnewEditPassword.getText().toString());
			}
		});
		if(shared.getPisChecked()){
			cpassword.setChecked(true);
			loginnewEditPassword.setText(shared.getPassword());
		}
	}

	private void initView() {
		login_regist = (Button) findViewById(R.id.login_regist);
		login_regist.setOnClickListener(this);//注册
		login_forgetpassword = (ImageView) findViewById(R.id.login_forgetpassword);//忘记密码
		login_forgetpassword.setOnClickListener(this);
		loginnewEditPhone = (EditText) findViewById(R.id.loginnew_edit_phone);//手机号码
		loginnewEditPassword = (EditText) findViewById(R.id.loginnew_edit_password);//密码
		loginnewBtn = (Button) findViewById(R.id.loginnew_btn);//点击登录
		loginnewBtn.setOnClickListener(this);
		cnumber = (CheckBox) findViewById(R.id.checkbox_number);
		cpassword = (CheckBox) findViewById(R.id.checkbox_password);
		// Only the password checkbox saves its state; the account checkbox is read only when the
		// user logs in.
		cpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg0.isChecked()){
					IsRememberPassword = true;
					shared.passWordisChecked(true);
				}else{
					IsRememberPassword = false;
					shared.passWordisChecked(false);
				}
			}
			
		});
	}
    
	 /**
	  * Must run before the checks in onClick, which read account and password from these fields.
	  */
	 public  void initData()
	  {
	    this.errorMess = null;
	    this.account = this.loginnewEditPhone.getText().toString();
	    this.password = this.loginnewEditPassword.getText().toString();
	  }
	 
	/**
	 * AsyncLoad.TaskListener callback; only action 4 navigates, starting Main for a result with
	 * REQUEST_LOGIN_OK, and other actions do nothing when no error is set.
	 */
	@Override
	public void Update(final int action, final int whatRefresh) 
	{
		  if (this.errorMess == null)
		    {
		      switch (action)
		      {               
		      case 4://用户登录

		    	Main.isRefreshMyView = true;
		        Intent intent = new Intent(LoginNewActivity.this,Main.class);
		        startActivityForResult(intent, REQUEST_LOGIN_OK);
		        break;
		      }
		      
		      return;
		    }
		    ToastUtils.showToast(this, this.errorMess);
	}
	 /**
	  * Runs on the thread that created the activity, so the worker threads post codes here instead
	  * of touching views; it always dismisses the loading dialog first.
	  */
	 Handler handler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			LoadingDialog.dismissLoading();
			if(msg.what ==0x0111){
				String uChannel = mySharedPreferences.getString("userChannel", "");
			    String oChannel = mySharedPreferences.getString("otherChannel", "");
			    // Both cached strings are empty only when nothing has been saved since clearData,
			    // for example on the first login after launch.
			    if("".equals(uChannel) && "".equals(oChannel)){
			    	// The download runs on its own thread while the activity finishes below, so it
			    	// writes to preferences and the lists after the screen is gone.
			    	new Thread(){
						@Override
						public void run() {
							// The user id comes from appContext, which the login thread set before
							// it posted 0x0111.
							HttpGet httpGet = new HttpGet("http://203.0.113.10:8090/api/GetCategories.ashx?userID="+appContext.getUserid());
							HttpClient httpClient = new DefaultHttpClient();
							try {

								HttpResponse response = httpClient.execute(httpGet);
								String res = getResponseResult(response);
								//封装成JSON格式
								JSONObject json = new JSONObject(res);
								JSONArray sub = json.getJSONArray("subscribe");
								int length = sub.length();
								StringBuffer uBuffer = new StringBuffer("");
								for (int i = 0; i < length; i++) {
									JSONObject oj = sub.getJSONObject(i);
									String order = oj.getString("sequence");
									String id = oj.getString("id");
									String name = oj.getString("name");
									
									// Each entry is encoded as id#sequence#name; Integer.valueOf
									// normalises the sequence, so id "3", sequence "02", name
									// "News" gives "3#2#News", and a non-numeric sequence throws
									// and abandons the whole fetch.
									String str = id+"#"+Integer.valueOf(order)+"#"+name;
									uBuffer.append(str);
									// Entries are joined with a trailing '-', so two items give
									// "3#2#News-5#1#Food-".
									uBuffer.append("-");
									list.add(str);
									Log.e("tag", oj.getString("name"));
								}
								editor.putString("userChannel", uBuffer.toString());
								StringBuffer oBuffer = new StringBuffer("");
								JSONArray unsub = json.getJSONArray("unsubscribe");
								int unlength = unsub.length();
								for (int j = 0; j < unlength; j++) {
									JSONObject oj = unsub.getJSONObject(j);
									String order = oj.getString("sequence");
									String id = oj.getString("id");
									String name = oj.getString("name");
									String str = id+"#"+Integer.valueOf(order)+"#"+name;
									otherList.add(str);
									oBuffer.append(str);
									oBuffer.append("-");
								}
								editor.putString("otherChannel", oBuffer.toString());
								// The commit is reached only if both arrays parse; any exception
								// skips it and leaves the cache empty for the next login.
								editor.commit();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs after success or failure and releases the client's connections.
							httpClient.getConnectionManager().shutdown();
						}
			    	}.start();
			    }
				
				startActivity(new Intent(LoginNewActivity.this, WelcomeActivity.class));
				
				finish();
			}
			if(msg.what == 0x0222){
				ToastUtils.showToast(LoginNewActivity.this, messages);
			}
			if (msg.what == 0x0333) {
				ToastUtils.showToast(LoginNewActivity.this, "请检查你的网络");
			}
		}
	 };
	 private SharedPre shared = null;
	 /**
	  * Joins the body lines without separators, so line breaks are dropped; it returns null for a
	  * null response or a read error.
	  */
	 private String getResponseResult(HttpResponse response) {
			if (null == response) {
				return null;
			}
			String result = "";
			HttpEntity entity = response.getEntity();
			try {
				InputStream inputStream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inputStream));
				String line = "";
				while ((line = reader.readLine()) != null) {
					result += line;
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}
	/*
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginnew_btn://点击登录
			initData();
			if(account.equals("")){
				ToastUtils.showToast(this, "手机号不能为空");
				return;
			}
			// checkPhone returns true when the input is not exactly 11 digits, so true means
			// reject: "12345678901" passes and the 10-digit "1234567890" is rejected.
			if(checkPhone(account)){
				ToastUtils.showToast(this, "手机号格式不对");
				return;
			}

			if(password.equals("")){
				ToastUtils.showToast(this, "密码不能为空");
				return;
			}
			// Only the handler dismisses this dialog, so every path in loginnew must post a
			// message, and it posts one of the three codes on each path.
			LoadingDialog.showLoading(this, "用户登录中，请等待...", false);
			// The checkbox states are passed by value, so the thread uses their states at the
			// moment of the tap.
			loginnew(login,account,password,cnumber.isChecked(),cpassword.isChecked());
			break;
		case R.id.login_regist://注册账号
			Intent intent = new Intent(this,LoginRegisterActivity.class);
		    startActivitys(intent);
			break;
		case R.id.login_forgetpassword://忘记密码
			Intent in = new Intent(this,ChangePasswordActivity.class);
			startActivitys(in);
			break;
		}
	}
	
	/*
	 * 验证手机号
	 */
	public boolean checkPhone(String NO){
		Pattern p = Pattern.compile("^[0-9]{11}$",Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(NO);  
		if(m.matches())  
		{  
			return false;  
		}  
		else
		{  
			return true; 
		}  
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
	    // Both request codes are handled the same way; this path reads data and its logininfo
	    // extra directly, so it relies on the returning screen setting both.
	    if (((requestCode == REQUEST_FORGOT_OK)||(requestCode == REQUEST_REGISTER_OK)) && (resultCode == RESULT_OK)){
	    	logininfo =(MainSuppliersDetailModel) data.getSerializableExtra("logininfo");
	    	String name =data.getStringExtra("name");
	    	String password =data.getStringExtra("password");
	    	String id = logininfo.getUserId();
		 	appContext.setId(id);
		 	appContext.setUserModel(logininfo);
		 	// The account and password come from the returned intent, not from the form.
		 	LoginUserInfo login = new LoginUserInfo();
		 	login.setAccount(name);
		 	login.setPassword(password);
		 	appContext.SetLoginInfo(login);
		 	Intent intent = new Intent(LoginNewActivity.this,Main.class);
		 	intent.putExtra("logininfo", logininfo);
		 	startActivitys(intent);
		 	finish();
		 	this.finish();
	    }
    }
	//  手机返回键
    public void onBackPressed() {
		// The callback acts only on BUTTON_NEGATIVE, where it clears the login logo and exits the
		// app; any other button does nothing here.
		DialogUtils.customDialog(LoginNewActivity.this, "", "取消", "确定", "确定要退出浙江旅游资讯吗？",new DialogUtils.DialogCallback(){
			@Override
			public void PositiveButton(int i) 
			{
				switch (i)
				{
					case DialogInterface.BUTTON_NEGATIVE:
						
						appContext.setLoginlogo("");
						
						finishs();
			        	
						AppManager.getAppManager().AppExit(LoginNewActivity.this);
						
						break;
						
						default:
							break;
				}
				
			}}, false, true);

	}
	public void getData(int action, int whatRefresh) {
		
	}
    
    /**
	 * 用户登录
	 */
    public void loginnew(final String login,final String account,final String password,final boolean IsRememberAccount,final boolean IsRememberPassword)
    {
    	// The network call runs off the main thread, and its results reach the UI only through
    	// handler.
    	new Thread()
        {

            @Override
            public void run()
            {
            	ServerServiceslogin s = new ServerServiceslogin(LoginNewActivity.this);  
                List<NameValuePair> pairs = new ArrayList();
                pairs.add(new BasicNameValuePair("requestType", login));
                pairs.add(new BasicNameValuePair("Account", account));
                pairs.add(new BasicNameValuePair("Password", password));
                pairs.add(new BasicNameValuePair("IsRememberAccount",String.valueOf(IsRememberAccount)));
                pairs.add(new BasicNameValuePair("IsRememberPassword",String.valueOf(IsRememberPassword)));
                // A null reply is treated as a network failure (0x0333).
                String back = s.httpClientPost(pairs);
                
                try {
					if(back == null){
						
						handler.sendEmptyMessage(0x0333);
						
					}else{
					//封装成JSON格式
					JSONObject object = new JSONObject(back.toString());
					// success is compared as the string "true", and the id is read from the first
					// result element; a missing key throws and is reported as 0x0333, just like a
					// network failure.
					if(object.getString("success").equals("true")){
						int id = object.getJSONArray("result").getJSONObject(0).getInt("id");
						// The values are stored and appContext is updated before 0x0111 is posted,
						// so the handler's category request sees the new user id.
						editor = mySharedPreferences.edit();
						editor.putString("login.account", account);
						editor.putString("login.password", password);
						editor.putString("login.userid", String.valueOf(id));
						appContext.setUserid(String.valueOf(id));
						appContext.setAccount(account);
						appContext.setPassword(password);
						editor.commit();
						//登录成功
						handler.sendEmptyMessage(0x0111);
					}else{
						JSONObject info = object.getJSONArray("error").getJSONObject(0);
						messages = info.getString("message");
						//登录失败，账号或者密码错误
						handler.sendEmptyMessage(0x0222);
					}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0x0333);
				}
            }
        }.start();
    }
	@Override
	public void onPause() {
		// Saves the typed username once more when leaving the screen.
		shared.RememberingUsername(loginnewEditPhone.getText().toString());
		super.onPause();
	}
	/**
	 * Removes every key from the "channel" file, including the cached channels and the stored
	 * login values.
	 */
	public void clearData(){
		mySharedPreferences.edit().clear().commit();
	}
}
