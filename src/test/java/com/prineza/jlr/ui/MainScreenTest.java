/*
 * Tests Main: which activity results reload the user detail, the city header and personal block,
 * footer paging, city acceptance and the exit dialog. A reload for the unknown id "0" shows the
 * backend's missing-user toast, so toast counts reveal which results reloaded. Loads run as
 * AsyncTasks. settle() therefore waits for the serial executor to drain, idles the main looper so
 * results post, and only then counts toasts.
 */
package com.prineza.jlr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prineza.jlr.TestSupport;
import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;
import com.prineza.jlr.http.HttpUtil;
import com.prineza.jlr.http.ServerServices;
import com.prineza.jlr.stub.BackendStub;
import com.prineza.jlr.ui.login.AccountJobsTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private AppContext app;

	@Before
	public void setUp() {
		TestSupport.backend();
		app = (AppContext) RuntimeEnvironment.getApplication();
	}

	private Main main(String city) {
		// The city code travels in the launch intent's city extra.
		return Robolectric.buildActivity(Main.class, new Intent().putExtra("city", city)).setup().get();
	}

	/** Waits until the loads started so far have run, then checks how many toasts were shown. */
	private static void settle(int toasts) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void okResultReloadsUserDetail() throws Exception {
		app.setId("0");
		// Request code 1 with RESULT_OK reloads the detail. User 0 does not exist on the backend,
		// so the reload ends in that toast.
		main("340").onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void onlyOkResultsOfCodes1567Reload() throws Exception {
		app.setId("0");
		Main main = main("340");
		// These codes, even with RESULT_OK, and code 1 with RESULT_CANCELED must start no reload,
		// so settle finds zero toasts.
		for (int code : new int[] { 2, 3, 4, 9, 10 }) {
			main.onActivityResult(code, Activity.RESULT_OK, null);
		}
		main.onActivityResult(1, Activity.RESULT_CANCELED, null);
		settle(0);
		// Codes 5, 6 and 7 each reload, giving one toast each.
		for (int code : new int[] { 5, 6, 7 }) {
			main.onActivityResult(code, Activity.RESULT_OK, null);
		}
		settle(3);
		// a known user's detail loads without a message
		String phone = "13600000001";
		// Registers a real account: a captcha is requested through HttpUtil, read back from
		// BackendStub, and used for the registration call. replaceAll strips every non-digit from
		// the answer, and those digits become the user id.
		HttpUtil.sendGetRequest("http://203.0.113.10:8090/api/GetCaptcha.ashx", Collections.singletonMap("account", phone));
		String code = BackendStub.lastCaptcha(phone);
		String body = new ServerServices(app).httpClientPost(Arrays.<NameValuePair>asList(
				new BasicNameValuePair("requestType", "region"), new BasicNameValuePair("Account", phone),
				new BasicNameValuePair("Password", "pw"), new BasicNameValuePair("ConfirmPassword", "pw"),
				new BasicNameValuePair("VerificationCode", code)));
		app.setId(body.replaceAll("\\D", ""));
		main.onActivityResult(7, Activity.RESULT_OK, null);
		// The count stays 3 because a known user's reload shows no toast.
		settle(3);
	}

	@Test
	public void cityHeaderAndPersonalBlockOpenTheirScreensForTheLoggedInUser() throws Exception {
		// The AccountJobsTest helpers create and log in a user, so Main's personal block belongs
		// to that user.
		AccountJobsTest.account("13600000002", "pw2");
		AccountJobsTest.login("13600000002", "pw2");
		Main main = main("340");
		main.findViewById(R.id.city_layout).performClick();
		ShadowActivity.IntentForResult city = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CityChangeActivity.class.getName(), city.intent.getComponent().getClassName());
		// The city header starts CityChangeActivity for a result under Main.GOTO_CITY.
		assertEquals(Main.GOTO_CITY, city.requestCode);
		Activity change = Robolectric.buildActivity(CityChangeActivity.class, city.intent).setup().get();
		((TextView) change.findViewById(R.id.city_change_edit)).setText("宁波");
		change.findViewById(R.id.city_change_btn).performClick();
		assertTrue(TestSupport.waitFor(change::isFinishing));
		// Choosing a city answers by starting a new activity that carries the city extra.
		assertEquals("宁波", shadowOf(change).getNextStartedActivity().getStringExtra("city"));
		main.findViewById(R.id.myview_info).performClick();
		ShadowActivity.IntentForResult info = shadowOf(main).getNextStartedActivityForResult();
		MyInfomationActivity a = Robolectric.buildActivity(MyInfomationActivity.class, info.intent).setup().get();
		// The info screen loads the logged-in user's name from the backend.
		assertTrue(TestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.info_name)).getText().toString().equals("张三")));
		a.findViewById(com.calvedor.R.id.back).performClick();
		// Toasts are reset so that settle(0) judges only what this returned result triggers.
		ShadowToast.reset();
		// Feeds the info screen's result code back into Main under the original request, as a real
		// return would.
		shadowOf(main).receiveResult(info.intent, shadowOf(a).getResultCode(), null);
		settle(0);
	}

	@Test
	public void footerSwitchesPagesAndHeader() {
		Main main = main("340");
		View city = main.findViewById(R.id.header_city), arrow = main.findViewById(R.id.header_arrow);
		View logo = main.findViewById(R.id.header_title_logo);
		TextView title = (TextView) main.findViewById(R.id.header_title_txt);
		// Indexed by footer page. The home title's text is checked even though the view is hidden.
		String[] titles = { "浙江旅游资讯", "订单", "个人中心", "个人中心" };
		for (int page : new int[] { 1, 2, 3, 0 }) {
			// Home (page 0) shows city, arrow and logo and hides the title, other pages do the
			// reverse, and exactly one footer button is checked.
			footer(main, page).performClick();
			boolean home = page == 0;
			assertEquals(titles[page], title.getText().toString());
			assertEquals(home, title.getVisibility() == View.GONE);
			for (View v : new View[] { city, arrow, logo }) {
				assertEquals(home, v.getVisibility() == View.VISIBLE);
			}
			for (int i = 0; i < 4; i++) {
				assertEquals(i == page, footer(main, i).isChecked());
			}
		}
	}

	private RadioButton footer(Main main, int i) {
		// The four pages are the first four children of main_linearlayout_footer, in order.
		return (RadioButton) ((android.view.ViewGroup) main.findViewById(R.id.main_linearlayout_footer)).getChildAt(i);
	}

	@Test
	public void headerAcceptsOnlyCity340() {
		// Any city other than "340", including none, is replaced. The header always shows 深圳 and
		// the preference holds "340", with a toast only when a switch happened.
		for (String city : new String[] { null, "341", "340" }) {
			ShadowToast.reset();
			Main main = main(city);
			assertEquals("深圳", ((TextView) main.findViewById(R.id.header_city)).getText().toString());
			assertEquals("340", app.getSharedPreferences("appContext", 0).getString("city", null));
			assertEquals("340".equals(city) ? null : "您所在城市暂未开通，系统已自动切换至深圳",
					ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aboutMeOpensAboutScreen() {
		Main main = main("340");
		main.findViewById(R.id.about_me).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutMeActivity.class.getName(), next.getComponent().getClassName());
		Activity about = Robolectric.buildActivity(AboutMeActivity.class, next).setup().get();
		assertEquals(app.getString(R.string.aboutme),
				((TextView) about.findViewById(R.id.aboutmetext)).getText().toString());
	}

	@Test
	public void backAsksBeforeClosingEveryScreen() {
		// This screen is built first to show that confirming the exit closes other screens too.
		Activity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
		Main main = main("340");
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出浙江旅游资讯吗？", shadowOf(dialog).getMessage().toString());
		// The positive button reads 取消 and keeps everything open. The negative button reads 确定 and
		// closes every screen.
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing() || about.isFinishing());
		main.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing() && about.isFinishing());
	}
}
