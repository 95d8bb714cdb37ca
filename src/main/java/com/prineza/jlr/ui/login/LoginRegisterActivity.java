/*
 * Collects a registration form, requests an SMS verification code and submits the registration,
 * all from one screen. Tapping the code button sends a GET request on a background thread. Tapping
 * submit checks every field on the UI thread, then register posts the form through ServerServices
 * on another thread. Both worker threads report back only by sending integer codes to the handler
 * field, which runs on the main thread and shows toasts, starts the resend countdown or opens the
 * success screen. The mRunnable countdown and the index and boo fields are shared state that only
 * the UI thread touches.
 */
package com.prineza.jlr.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.common.ToastUtils;
import com.prineza.jlr.http.AsyncLoad;
import com.prineza.jlr.http.ServerServices;
import com.prineza.jlr.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * This activity is the click listener for the back image, the code button, the agreement button
 * and the submit button, and receives AsyncLoad.TaskListener callbacks through Update and getData.
 */
public class LoginRegisterActivity extends BaseActivity implements AsyncLoad.TaskListener, View.OnClickListener {

    private ImageView headerLeftImg;
    private TextView headerTitleTxt;
    private EditText loginnewEditPhone;
    private EditText regist_edit_password;
    private EditText loginnew_edit_confirmPassword;
    private EditText loginnewEditMessageverify;
    private CheckBox checkBox;
    private Button loginnewEditMessageverifyBtn;
    private EditText loginnew_edit_companyname;
    private EditText loginnew_edit_name;
    private EditText loginnew_edit_department;
    private EditText loginnew_edit_position;
    private Button userAgreement_btn;
    private Button commitregist_btn;
    /**
     * initData resets this to null on each submit, and Update shows it as a toast whenever it is
     * non-null.
     */
    private String errorMess;
    int REQUEST_FORGOT_OK = 0;//忘记密码
    int REQUEST_REGISTER_OK = 1;//注册界面
    /**
     * initData copies the form into these fields and register receives them; the checks in onClick
     * read the EditTexts directly, not these copies.
     */
    private String Account, Password, ConfirmPassword, VerificationCode, Company, Name, Department, Title;
    /**
     * Seconds left in the resend countdown; mRunnable takes one off each second and sets it back
     * to 60 when it reaches zero, so every countdown starts from 60.
     */
    private int index = 60;
    /**
     * The checkbox listener keeps this equal to the agreement checkbox, and submit is refused
     * while it is false, which is also its value until the box is first touched.
     */
    private Boolean boo = false;

    /**
     * Sent as the requestType parameter of every registration post.
     */
    String region = "region";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any blFlag other than null, "0" or "false" selects the night theme; setTheme runs before
        // setContentView so the inflated layout uses the chosen theme.
        if (null != appContext.getBlFlag()
                && !appContext.getBlFlag().equals("0") && !appContext.getBlFlag().equals("false")) {
            this.setTheme(R.style.MyThemeNight);//夜间模式
        } else {
            this.setTheme(R.style.MyThemeDefault);//默认模式
        }
        setContentView(R.layout.login_regist);

        // Must come after setContentView, because initView looks up views in the inflated layout.
        initView();
    }

    private void initView() {

        headerTitleTxt = (TextView) findViewById(R.id.head_view_title);
        headerTitleTxt.setText("注册");
        headerLeftImg = (ImageView) findViewById(R.id.but_header_back);
        headerLeftImg.setOnClickListener(this);

        loginnewEditPhone = (EditText) findViewById(R.id.loginnew_edit_phone);
        regist_edit_password = (EditText) findViewById(R.id.regist_edit_password);
        loginnew_edit_confirmPassword = (EditText) findViewById(R.id.loginnew_edit_confirmPassword);
        loginnewEditMessageverify = (EditText) findViewById(R.id.loginnew_edit_messageverify);
        checkBox = (CheckBox) findViewById(R.id.checkbox_regist);
        loginnewEditMessageverifyBtn = (Button) findViewById(R.id.loginnew_edit_messageverify_btn);
        loginnewEditMessageverifyBtn.setOnClickListener(this);
        loginnew_edit_companyname = (EditText) findViewById(R.id.loginnew_edit_companyname);
        loginnew_edit_name = (EditText) findViewById(R.id.loginnew_edit_name);
        loginnew_edit_department = (EditText) findViewById(R.id.loginnew_edit_department);
        loginnew_edit_position = (EditText) findViewById(R.id.loginnew_edit_position);
        userAgreement_btn = (Button) findViewById(R.id.user_agreement_btn);
        userAgreement_btn.setOnClickListener(this);
        commitregist_btn = (Button) findViewById(R.id.commitregist_btn);
        commitregist_btn.setOnClickListener(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boo = true;
                } else {
                    boo = false;
                }
            }
        });

        //点击发送验证码时执行的倒计时方法
        mRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs on the UI thread through postDelayed and posts itself again each second
                // until index reaches zero. For example, the first tick turns 60 into 59 and shows
                // 59 with the resend text; the tick at 1 shows 0, and the run after that resets
                // the button, so one cycle lasts about 61 seconds.
                if (index != 0) {
                    index--;
                    loginnewEditMessageverifyBtn.setText(index + "秒后重发");
                    loginnewEditMessageverifyBtn.postDelayed(mRunnable, 1000);
                } else {
                    loginnewEditMessageverifyBtn.setText("重发验证码");
                    loginnewEditMessageverifyBtn.setBackgroundResource(R.drawable.btn_identify_code);
                    loginnewEditMessageverifyBtn.setEnabled(true);
                    // Setting index back to 60 here lets the next successful code request start a
                    // fresh 60-second count.
                    index = 60;
                }
            }

        };
    }

    /**
     * Copies every input into its matching String field; submit calls this first, so register gets
     * the values as they were when the button was pressed.
     */
    public void initData() {
        errorMess = null;
        Account = loginnewEditPhone.getText().toString();
        Password = regist_edit_password.getText().toString();
        ConfirmPassword = loginnew_edit_confirmPassword.getText().toString();
        VerificationCode = loginnewEditMessageverify.getText().toString();
        Company = loginnew_edit_companyname.getText().toString();
        Name = loginnew_edit_name.getText().toString();
        Department = loginnew_edit_department.getText().toString();
        Title = loginnew_edit_position.getText().toString();

    }

    @Override
    public void Update(int action, int whatRefresh) {
        String msg;
        if (errorMess == null) {
            switch (action) {

                case 3:
                    new AsyncLoad(this, this, 1).execute(1);
                    break;

            }
        } else {
            switch (action) {
                case 2:
                    msg = "验证码发送成功";
                    if (errorMess.equals(msg)) {

                    }
                    break;
            }

            ToastUtils.showToast(this, errorMess);
        }

    }

    @Override
    public void getData(int action, int whatRefresh) {

    }

    /**
     * Set on the UI thread before the worker thread starts and read by that worker, so it holds
     * the phone number from the latest click.
     */
    String mresouturl;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_header_back:
                finishs();
                break;
            case R.id.loginnew_edit_messageverify_btn:
                // Only an empty number is rejected before a code is requested; the 11-digit format
                // rule is checked only on submit.
                if (loginnewEditPhone.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "手机号不能为空！");
                    return;
                }
                try {
                    // The phone number is URL-encoded so that spaces or plus signs cannot break
                    // the query string; Java always supports UTF-8, so the catch only wraps a
                    // checked exception.
                    mresouturl = "http://203.0.113.10:8090/api/GetCaptcha.ashx?account="
                            + URLEncoder.encode(loginnewEditPhone.getText().toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }

                // Network access must stay off the main thread, so the request runs on a one-off
                // thread. It reports through handler codes 260 (the server returned success
                // "true"), 261 (any other success value) and 262 (a non-200 status or any
                // exception).
                new Thread() {

                    public void run() {
                        try {

                            URL url = new URL(mresouturl);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            // With a 5000 ms read timeout, a stalled response ends in an
                            // exception, which is reported as code 262.
                            conn.setReadTimeout(5000);
                            conn.setRequestMethod("GET");
                            if (conn.getResponseCode() == 200) {
                                InputStream is = conn.getInputStream();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                byte[] b = new byte[1024];
                                int len = 0;
                                // Reads the whole body in 1024-byte chunks; read returns -1 only
                                // at the end of the stream.
                                while ((len = is.read(b)) != -1) {
                                    bos.write(b, 0, len);
                                }
                                is.close();
                                conn.disconnect();
                                // bos.toString decodes with the platform default charset;
                                // getString throws if "success" is missing, which the catch
                                // reports as code 262.
                                JSONObject object = new JSONObject(bos.toString());
                                String data = object.getString("success");
                                if (data.equals("true")) {
                                    handler.sendEmptyMessage(260);
                                } else {
                                    handler.sendEmptyMessage(261);
                                }
                            } else {
                                conn.disconnect();
                                handler.sendEmptyMessage(262);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(262);
                        }
                    }


                }.start();


                break;
            case R.id.user_agreement_btn:
                Intent i = new Intent(this, UserAgreementActivity.class);
                startActivity(i);
                break;
            case R.id.commitregist_btn:
                // Fields are copied first, then checked in a fixed order; the first check that
                // fails shows its toast and returns, so one click shows only one message.
                initData();

                if (loginnewEditPhone.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "手机号不能为空！");
                    return;
                }
                // checkPhone returns true for an invalid number, so this branch rejects anything
                // that is not exactly 11 digits, such as a 10-digit entry or one with a leading
                // plus.
                if (checkPhone(loginnewEditPhone.getText().toString())) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "手机号码格式不对");
                    return;
                }
                if (regist_edit_password.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "密码不能为空！");
                    return;
                }
                // Length is counted in chars, so 6 and 18 both pass, while 5 or 19 fail.
                if (regist_edit_password.getText().toString().length() < 6 || regist_edit_password.getText().toString().length() > 18) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "密码长度必须在6-18位");
                    return;
                }
                if (loginnew_edit_confirmPassword.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "确认密码不能为空！！");
                    return;
                }
                // The two passwords are compared exactly, so a trailing space counts as a
                // mismatch.
                if (!regist_edit_password.getText().toString().equals(loginnew_edit_confirmPassword.getText().toString())) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "两次输入密码不一致！！");
                    return;
                }
                if (loginnewEditMessageverify.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "验证码不能为空！");
                    return;
                }
                if (loginnew_edit_companyname.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "公司名字不能为空！！");
                    return;
                }
                if (loginnew_edit_name.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "姓名不能为空！！");
                    return;
                }
                if (loginnew_edit_department.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "部门不能为空！！");
                    return;
                }
                if (loginnew_edit_position.getText().toString().equals("")) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "职务不能为空！！");
                    return;
                }
                // This is checked last, so an unticked agreement is reported only after every
                // field is filled.
                if (!boo) {
                    ToastUtils.showToast(LoginRegisterActivity.this, "请同意用户协议！！");
                    return;
                }
                // Passes the copies made by initData, which match what was just checked because
                // both read the same EditTexts during the same click.
                register(region, Account, Password, ConfirmPassword, VerificationCode, Company, Name, Department, Title);
                break;
            default:

                break;
        }
    }

    //注册倒计时使用的Runnable
    Runnable mRunnable;

    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper and handleMessage can touch views even though worker threads send the messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 257) {
                ToastUtils.showToast(LoginRegisterActivity.this, "注册成功");
                // The success screen starts without finishing this activity, so pressing back
                // returns to the filled form.
                startActivity(new Intent(LoginRegisterActivity.this, RegisteredSuccessfullyActivity.class));
            } else if (msg.what == 258) {
                ToastUtils.showToast(LoginRegisterActivity.this, "注册失败");
            } else if (msg.what == 260) {
                ToastUtils.showToast(LoginRegisterActivity.this, "获取成功");
                // Disabling the button stops further code requests while the countdown runs;
                // mRunnable enables it again at zero.
                loginnewEditMessageverifyBtn.setEnabled(false);
                // Removing any pending tick first means a second success cannot start a second
                // countdown chain, which would take two off index each second.
                loginnewEditMessageverifyBtn.removeCallbacks(mRunnable);
                loginnewEditMessageverifyBtn.postDelayed(mRunnable, 1000);
                loginnewEditMessageverifyBtn.setBackgroundResource(R.drawable.identify_button_3);
            } else if (msg.what == 261) {
                ToastUtils.showToast(LoginRegisterActivity.this, "获取失败");
            } else if (msg.what == 262) {
                ToastUtils.showToast(LoginRegisterActivity.this, "连接超时");
            }
        }


    };

    /**
     * Returns true when the input is not exactly eleven ASCII digits and false when it is:
     * "12345678901" gives false and "1234567890" gives true. CASE_INSENSITIVE has no effect on
     * digits.
     */
    public boolean checkPhone(String NO) {
        String phone = NO;
        String check = "^[0-9]{11}$";
        Pattern regex = Pattern.compile(check, Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(phone);
        boolean isMatched = matcher.matches();
        if (!isMatched) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Posts the form fields as name-value pairs on a new thread. It reports code 257 when the JSON
     * reply has success "true", and 258 for any other value, a reply that cannot be parsed, or any
     * exception.
     */
    public void register(final String region, final String Account, final String Password, final String ConfirmPassword, final String VerificationCode, final String Company, final String Name, final String Department, final String Title) {

        new Thread() {
            public void run() {
                ServerServices ss = new ServerServices(LoginRegisterActivity.this);
                List<NameValuePair> postNameValuePairs = new ArrayList<NameValuePair>();
                postNameValuePairs.add(new BasicNameValuePair("requestType", region));// 参数1
                postNameValuePairs.add(new BasicNameValuePair("Account", Account));// 账号
                postNameValuePairs.add(new BasicNameValuePair("Password", Password));// 密码
                postNameValuePairs.add(new BasicNameValuePair("ConfirmPassword", ConfirmPassword));
                postNameValuePairs.add(new BasicNameValuePair("VerificationCode", VerificationCode));
                postNameValuePairs.add(new BasicNameValuePair("Company", Company));
                postNameValuePairs.add(new BasicNameValuePair("Name", Name));
                postNameValuePairs.add(new BasicNameValuePair("Department", Department));
                postNameValuePairs.add(new BasicNameValuePair("Title", Title));
                System.out.println(Account
                        + "-----" + VerificationCode + "-----" + Company
                        + "-----" + Name + "-----" + Department + "-----" + Title);


                // Blocks this worker thread until ServerServices returns the body; if that is
                // null, backmsg.toString throws inside the try and the result is code 258.
                String backmsg = ss.httpClientPost(postNameValuePairs);

                try {
                    final JSONObject object = new JSONObject(backmsg.toString());
                    final String data = object.getString("success");
                    if (data.equals("true")) {
                        handler.sendEmptyMessage(257);

                    } else {
                        handler.sendEmptyMessage(258);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(258);
                }

            }
        }.start();
    }
}
