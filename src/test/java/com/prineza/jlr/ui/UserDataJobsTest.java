/*
 * Runs the welcome pager and the personal data screen against the test backend, waiting for their
 * background requests with TestSupport.waitFor. The failure cases redirect the JVM's SOCKS proxy
 * port to a closed port. The finally blocks restore it so that later tests reach the server again.
 * personalData() sets the user id before building the screen, because the screen reads that id
 * when it loads.
 */
package com.prineza.jlr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prineza.jlr.TestSupport;
import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;
import com.prineza.jlr.ui.login.AccountJobsTest;
import com.zxing.xisheng.jlr_scancode.view.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The welcome pager and the personal data screen. */
@RunWith(RobolectricTestRunner.class)
public class UserDataJobsTest {

	@Before
	public void setUp() {
		// Runs before every test so each one starts against the backend TestSupport sets up.
		TestSupport.backend();
	}

	private static String text(MyInfomationActivity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static MyInfomationActivity personalData(String userId) {
		((AppContext) RuntimeEnvironment.getApplication()).setUserid(userId);
		return Robolectric.buildActivity(MyInfomationActivity.class).setup().get();
	}

	@Test
	public void welcomePagerShowsServerImagesAndLastPageOpensMain() throws Exception {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		MyViewPager pager = (MyViewPager) a.findViewById(R.id.welcome_viewpagerr);
		// The adapter is only set once the server's answer arrives, so wait for it.
		assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null));
		assertEquals(3, pager.getAdapter().getCount());
		// the first page shows a downloaded picture, not a resource (the loading or error image)
		assertTrue(TestSupport.waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
				&& shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId() == -1));
		// The go button shows only on the last of the three pages, index 2, and hides again when
		// the pager leaves it.
		View go = a.findViewById(R.id.welcome_activity_go_to_img);
		assertEquals(View.GONE, go.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, go.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.GONE, go.getVisibility());
		pager.setCurrentItem(2);
		go.performClick();
		assertEquals(Main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void welcomeOpensMainWhenImagesCannotBeFetched() throws Exception {
		// Saved so the finally block can put the proxy port back for later tests.
		String port = System.getProperty("socksProxyPort");
		System.setProperty("socksProxyPort", "1"); // a closed port: the request fails
		try {
			WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			// Even when the image fetch fails, the screen moves on to Main and finishes.
			assertTrue(TestSupport.waitFor(a::isFinishing));
			assertEquals(Main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		} finally {
			System.setProperty("socksProxyPort", port);
		}
	}

	@Test
	public void welcomeBackKeyAsksBeforeExit() {
		AccountJobsTest.checkExitDialog(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	@Test
	public void personalDataLoadsFromServerAndSavesEdits() throws Exception {
		// account() registers a profile with known name, company, department and title, which the
		// load must show.
		String id = String.valueOf(AccountJobsTest.account("13500000011", "secret11"));
		MyInfomationActivity a = personalData(id);
		assertTrue(TestSupport.waitFor(() -> text(a, R.id.info_name).equals("张三")));
		assertEquals("浙旅", text(a, R.id.info_shop_name));
		assertEquals("市场部", text(a, R.id.info_department));
		assertEquals("经理", text(a, R.id.info_position));
		((EditText) a.findViewById(R.id.info_name)).setText("李四");
		((EditText) a.findViewById(R.id.info_position)).setText(" 总监 ");
		// The save trims the position: " 总监 " comes back as "总监" on reload.
		assertEquals("修改成功", AccountJobsTest.click(a, R.id.myinfo_save_onclick));
		MyInfomationActivity again = personalData(id);
		assertTrue(TestSupport.waitFor(() -> text(again, R.id.info_name).equals("李四")));
		assertEquals("总监", text(again, R.id.info_position));
	}

	@Test
	public void personalDataReportsRefusedSaveAndUnreachableServer() throws Exception {
		// No account has id 999999, so the load fails with a toast and the save is refused.
		MyInfomationActivity refused = personalData("999999");
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // the failed load's toast first
		assertEquals("修改失败", AccountJobsTest.click(refused, R.id.myinfo_save_onclick));
		// the JVM's proxy setting is the app's only way to the server: point it at a closed port
		String port = System.getProperty("socksProxyPort");
		System.setProperty("socksProxyPort", "1");
		try {
			// Cleared so the wait sees only the toast from this screen's failed load.
			ShadowToast.reset();
			MyInfomationActivity a = personalData("1001");
			assertTrue(TestSupport.waitFor(() -> "请检查你的网络".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals("请检查你的网络", AccountJobsTest.click(a, R.id.myinfo_save_onclick));
		} finally {
			System.setProperty("socksProxyPort", port);
		}
	}
}
