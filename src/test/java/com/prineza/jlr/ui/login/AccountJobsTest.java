/*
 * Runs login, registration, password reset, the success and agreement screens, and the exit dialog
 * against the test backend. The checks go through real view clicks and the toasts they produce.
 * account() registers users directly over HTTP, and BackendStub supplies the SMS codes it
 * recorded. click() and login() wait for replies from background threads. next() consumes started
 * intents, so each test reads them in the order the screens started them. checkExitDialog and
 * account are public because the other UI tests reuse them.
 */
package com.prineza.jlr.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prineza.jlr.TestSupport;
import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;
import com.prineza.jlr.http.HttpUtil;
import com.prineza.jlr.http.ServerServices;
import com.prineza.jlr.stub.BackendStub;
import com.prineza.jlr.ui.WelcomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, password reset, the registered-successfully and user agreement screens, login's back key. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The order matters: the registration test types values[i] into REGIST_FIELDS[i], and the
	 * steps table refers to fields by index.
	 */
	private static final int[] REGIST_FIELDS = { R.id.loginnew_edit_phone, R.id.regist_edit_password,
			R.id.loginnew_edit_confirmPassword, R.id.loginnew_edit_messageverify, R.id.loginnew_edit_companyname,
			R.id.loginnew_edit_name, R.id.loginnew_edit_department, R.id.loginnew_edit_position };

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** Registers an account through the user API as the register screen posts it; returns its id. */
	public static int account(String phone, String password) throws Exception {
		// Requesting a captcha first makes the stub record one for this phone, which the form then
		// sends.
		HttpUtil.sendGetRequest("http://203.0.113.10:8090/api/GetCaptcha.ashx", Collections.singletonMap("account", phone));
		// Alternating key/value pairs: 20 strings give 10 form fields, and the profile values here
		// are what the personal data test reads back.
		String[] kv = { "requestType", "region", "Account", phone, "Password", password, "ConfirmPassword", password,
				"VerificationCode", BackendStub.lastCaptcha(phone), "Company", "浙旅", "Name", "张三", "Department", "市场部",
				"Title", "经理" };
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			form.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		// Posts synchronously with the app's own client; the reply's "result" array holds the new
		// account's id in its first object.
		String back = new ServerServices(RuntimeEnvironment.getApplication()).httpClientPost(form);
		return new JSONObject(back).getJSONArray("result").getJSONObject(0).getInt("id");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the toast it leads to (waiting for one from a background answer). */
	public static String click(Activity a, int id) throws Exception {
		// Reset first so an earlier toast is not taken for this click's; if none arrives before
		// waitFor gives up, the result is null.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	public static LoginNewActivity login(String phone, String password) throws Exception {
		LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		type(a, R.id.loginnew_edit_phone, phone);
		type(a, R.id.loginnew_edit_password, password);
		ShadowToast.reset();
		a.findViewById(R.id.loginnew_btn).performClick();
		// Stops waiting as soon as a screen starts or a toast appears, so callers must check which
		// of the two happened.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	private static String wrongCode(String phone) {
		// Picks a six-digit code that always differs from the one last sent.
		return "000000".equals(BackendStub.lastCaptcha(phone)) ? "111111" : "000000";
	}

	private static String next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// one, or null.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Back opens the exit dialog: 取消 leaves all as it is; 确定 (the negative button) clears the login flag and closes every screen. */
	public static void checkExitDialog(Activity a) {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		// Set to "1" so that clearing it to "" on exit is visible.
		app.setLoginlogo("1");
		// A second open screen proves that exit closes more than the screen whose back key was
		// pressed.
		Activity other = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
		// Cancel is tried first; after exit both screens are finishing, so the order cannot be
		// reversed.
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			a.onBackPressed();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确定要退出浙江旅游资讯吗？", shadowOf(dialog).getMessage().toString());
			assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "取消" : "确定", dialog.getButton(button).getText().toString());
			dialog.getButton(button).performClick();
			// Button handlers run through the main looper; idle it so their effects are visible to
			// the checks.
			shadowOf(Looper.getMainLooper()).idle();
			boolean exited = button == DialogInterface.BUTTON_NEGATIVE;
			assertEquals(exited ? "" : "1", app.getLoginlogo());
			assertEquals(exited, a.isFinishing());
			assertEquals(exited, other.isFinishing());
		}
	}

	@Test
	public void loginOpensWelcomeAndKeepsUserAndChannels() throws Exception {
		int id = account("13500000001", "secret1");
		LoginNewActivity a = login("13500000001", "secret1");
		assertEquals(WelcomeActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
		// Login keeps the user in the "appContext" preferences and the channel lists in "channel".
		SharedPreferences user = a.getSharedPreferences("appContext", 0);
		assertEquals(String.valueOf(id), user.getString("userid", null));
		assertEquals("13500000001", user.getString("account", null));
		SharedPreferences channel = a.getSharedPreferences("channel", 0);
		// The channel lists arrive after login starts Welcome, so wait for the second key.
		assertTrue(TestSupport.waitFor(() -> channel.contains("otherChannel")));
		// Each entry is three '#'-separated fields ending in '-'.
		assertEquals("1#1#推荐-2#2#景点-3#3#美食-", channel.getString("userChannel", null));
		assertEquals("4#1#酒店-5#2#交通-", channel.getString("otherChannel", null));
	}

	@Test
	public void loginChecksInputInOrderAndShowsServerRefusalOrUnreadableReply() throws Exception {
		account("13500000002", "secret2");
		LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		// Checks run in this order: empty phone, a ten-digit phone failing the format check, empty
		// password, then the server's refusal.
		assertEquals("手机号不能为空", click(a, R.id.loginnew_btn));
		type(a, R.id.loginnew_edit_phone, "1350000000");
		assertEquals("手机号格式不对", click(a, R.id.loginnew_btn));
		type(a, R.id.loginnew_edit_phone, "13500000002");
		assertEquals("密码不能为空", click(a, R.id.loginnew_btn));
		type(a, R.id.loginnew_edit_password, "secret9");
		assertEquals("账号或密码错误", click(a, R.id.loginnew_btn));
		// A reply with "success" but no user data is reported as a network error; the latest
		// dialog must be dismissed and no screen opened.
		BackendStub.replyOnce("{\"success\":\"true\"}");
		assertEquals("请检查你的网络", click(a, R.id.loginnew_btn));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(next(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginBackKeyAsksBeforeExit() {
		checkExitDialog(Robolectric.buildActivity(LoginNewActivity.class).setup().get());
	}

	@Test
	public void registrationWithSmsCodeOpensSuccessScreenThenLogin() throws Exception {
		LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		type(a, R.id.loginnew_edit_phone, "13500000003");
		// The code button disables itself and counts down, reading 59 one second later.
		assertEquals("获取成功", click(a, R.id.loginnew_edit_messageverify_btn));
		Button code = (Button) a.findViewById(R.id.loginnew_edit_messageverify_btn);
		assertFalse(code.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒后重发", code.getText().toString());
		// values[i] goes into REGIST_FIELDS[i]; the code is the one the stub recorded for this
		// phone.
		String[] values = { "13500000003", "secret3", "secret3", BackendStub.lastCaptcha("13500000003"), "浙旅", "王五", "市场部", "经理" };
		for (int i = 0; i < values.length; i++) {
			type(a, REGIST_FIELDS[i], values[i]);
		}
		((CheckBox) a.findViewById(R.id.checkbox_regist)).setChecked(true);
		assertEquals("注册成功", click(a, R.id.commitregist_btn));
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisteredSuccessfullyActivity.class.getName(), done.getComponent().getClassName());
		RegisteredSuccessfullyActivity ok = Robolectric.buildActivity(RegisteredSuccessfullyActivity.class, done).setup().get();
		((ViewGroup) ((ViewGroup) ok.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(LoginNewActivity.class.getName(), next(ok));
		assertTrue(ok.isFinishing());
		// The new account can log in straight away.
		assertEquals(WelcomeActivity.class.getName(), next(login("13500000003", "secret3")));
	}

	@Test
	public void registrationChecksEachFieldInOrderAndRefusesWrongCode() throws Exception {
		LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		assertEquals("手机号不能为空！", click(a, R.id.loginnew_edit_messageverify_btn));
		type(a, R.id.loginnew_edit_phone, "1350000");
		// The code request with a seven-digit phone gets 获取失败, not the format message the submit
		// check gives.
		assertEquals("获取失败", click(a, R.id.loginnew_edit_messageverify_btn));
		// each step fills one more field; the toast names the first check that still fails
		Object[][] steps = { { null, null, "手机号不能为空！" }, { 0, "1350000", "手机号码格式不对" }, { 0, "13500000004", "密码不能为空！" },
				{ 1, "12345", "密码长度必须在6-18位" }, { 1, "1234567890123456789", "密码长度必须在6-18位" },
				{ 1, "secret4", "确认密码不能为空！！" }, { 2, "secret5", "两次输入密码不一致！！" }, { 2, "secret4", "验证码不能为空！" },
				{ 3, "000000", "公司名字不能为空！！" }, { 4, "浙旅", "姓名不能为空！！" }, { 5, "赵六", "部门不能为空！！" },
				{ 6, "市场部", "职务不能为空！！" }, { 7, "经理", "请同意用户协议！！" } };
		// Cleared again so the first step hits the empty-phone check.
		type(a, R.id.loginnew_edit_phone, "");
		// Each step types one field (index, value) and expects the toast of the first check still
		// failing; 5 and 19 characters both break the 6–18 length rule.
		for (Object[] step : steps) {
			if (step[0] != null) {
				type(a, REGIST_FIELDS[(Integer) step[0]], (String) step[1]);
			}
			assertEquals(step[2], click(a, R.id.commitregist_btn));
		}
		// The code field holds "000000" from the steps; a real code is fetched, then the field is
		// overwritten with one that cannot match.
		assertEquals("获取成功", click(a, R.id.loginnew_edit_messageverify_btn));
		type(a, R.id.loginnew_edit_messageverify, wrongCode("13500000004"));
		((CheckBox) a.findViewById(R.id.checkbox_regist)).setChecked(true);
		// The server refuses the wrong code and no screen is opened.
		assertEquals("注册失败", click(a, R.id.commitregist_btn));
		assertNull(next(a));
	}

	@Test
	public void userAgreementOpensFromRegistrationAndBackCloses() {
		LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		a.findViewById(R.id.user_agreement_btn).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
		UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
		// The title is looked for among all texts under the window's decor view.
		assertTrue(TestSupport.texts(agreement.getWindow().getDecorView()).contains("用户协议"));
		agreement.findViewById(R.id.user_agreement_onclick).performClick();
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void passwordResetWithSmsCodeLetsNewPasswordLogIn() throws Exception {
		account("13500000005", "oldpass5");
		ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(a, R.id.change_edit_phone, "13500000005");
		assertEquals("获取成功", click(a, R.id.change_edit_messageverify_btn));
		Button code = (Button) a.findViewById(R.id.change_edit_messageverify_btn);
		// After 30 s the code button is still counting down; by 65 s it is enabled again with its
		// resend label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(code.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
		assertEquals("重发验证码", code.getText().toString());
		assertTrue(code.isEnabled());
		type(a, R.id.change_edit_messageverify, BackendStub.lastCaptcha("13500000005"));
		type(a, R.id.change_edit_new_password, "newpass5");
		type(a, R.id.change_edit_confirmPassword, "newpass5");
		assertEquals("修改成功", click(a, R.id.submit_changePassword_btn));
		assertEquals(WelcomeActivity.class.getName(), next(login("13500000005", "newpass5")));
		// After the reset the old password no longer logs in.
		login("13500000005", "oldpass5");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordResetChecksInputInOrderAndRefusesWrongCode() throws Exception {
		account("13500000006", "oldpass6");
		ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		assertEquals("手机号不能为空！", click(a, R.id.change_edit_messageverify_btn));
		assertEquals("手机号不能为空！", click(a, R.id.submit_changePassword_btn));
		type(a, R.id.change_edit_phone, "1350000");
		assertEquals("手机号码格式不对", click(a, R.id.submit_changePassword_btn));
		type(a, R.id.change_edit_phone, "13500000006");
		// With the password empty the length rule fires first, so no separate empty-password
		// message appears here.
		assertEquals("密码长度必须在6-18位", click(a, R.id.submit_changePassword_btn));
		type(a, R.id.change_edit_new_password, "newpass6");
		assertEquals("确认密码不能为空！！", click(a, R.id.submit_changePassword_btn));
		type(a, R.id.change_edit_confirmPassword, "newpass7");
		assertEquals("两次输入密码不一致！！", click(a, R.id.submit_changePassword_btn));
		type(a, R.id.change_edit_confirmPassword, "newpass6");
		assertEquals("验证码不能为空！", click(a, R.id.submit_changePassword_btn));
		// A real code is fetched so that the refusal comes from a wrong code, not a missing one.
		assertEquals("获取成功", click(a, R.id.change_edit_messageverify_btn));
		type(a, R.id.change_edit_messageverify, wrongCode("13500000006"));
		assertEquals("修改失败", click(a, R.id.submit_changePassword_btn));
		// A refused reset leaves the old password in force.
		assertEquals(WelcomeActivity.class.getName(), next(login("13500000006", "oldpass6")));
	}
}
