/*
 * Tests the Function screen: weather for the stored location or a chosen city, the no-weather
 * message, the day/night switch, and the buttons that open other screens or return to Main. A
 * location fix passes through Robolectric's LocationManager into AppContext, and Function reads it
 * when created. CityChangeActivity looks up a city and opens Function with it. weather() joins
 * five fields with |, so a screen with no weather reads "||||".
 */
package com.prineza.jlr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prineza.jlr.TestSupport;
import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunctionScreenTest {
	private AppContext app;

	@Before
	public void setUp() {
		TestSupport.backend();
		app = (AppContext) RuntimeEnvironment.getApplication();
	}

	private static Function function(Intent intent) {
		// setup() runs create through resume, so loading starts before the screen is returned.
		return Robolectric.buildActivity(Function.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String weather(Activity a) {
		return text(a, R.id.city_text) + "|" + text(a, R.id.temperature_text) + "|" + text(a, R.id.pm_text) + "|"
				+ text(a, R.id.weather_text) + "|" + text(a, R.id.wind_text);
	}

	private static String next(Activity a) {
		// Pops the oldest started intent, so calls made after each click see that click's start in
		// order.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsWeatherForStoredLocation() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.28);
		fix.setLongitude(120.16);
		// The fix goes to the application's LocationManager. After idle, AppContext holds its
		// latitude as text, all before Function is created.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("30.28", app.getLatitude());
		final Function f = function(new Intent());
		// Weather loads asynchronously, and a non-empty city marks its arrival.
		assertTrue(TestSupport.waitFor(() -> text(f, R.id.city_text).length() > 0));
		assertEquals("杭州|26 ~ 18℃|36|晴|东风1级", weather(f));
		// Once weather is shown, the no-weather text view is hidden and the city switch is shown.
		assertFalse(f.findViewById(com.calvedor.R.id.text).isShown());
		assertTrue(f.findViewById(R.id.switch_city).isShown());
	}

	@Test
	public void noLocationShowsNoWeatherText() throws Exception {
		final Function f = function(new Intent());
		// Without a fix the message view appears and every weather field stays empty.
		assertTrue(TestSupport.waitFor(() -> f.findViewById(com.calvedor.R.id.text).isShown()));
		assertEquals("暂无天气信息", text(f, com.calvedor.R.id.text));
		assertEquals("||||", weather(f));
	}

	@Test
	public void cityChangeOpensFunctionWithThatCitysWeather() throws Exception {
		final Activity change = Robolectric.buildActivity(CityChangeActivity.class).setup().get();
		change.findViewById(R.id.city_change_btn).performClick();
		// An empty name shows a toast without any lookup.
		assertEquals("请输入城市名称", ShadowToast.getTextOfLatestToast());
		((TextView) change.findViewById(R.id.city_change_edit)).setText("火星");
		change.findViewById(R.id.city_change_btn).performClick();
		// A city the backend does not know ends in a toast after the lookup.
		assertTrue(TestSupport.waitFor(() -> "未查询到该城市天气".equals(ShadowToast.getTextOfLatestToast())));
		((TextView) change.findViewById(R.id.city_change_edit)).setText("宁波");
		change.findViewById(R.id.city_change_btn).performClick();
		// A known city finishes this screen and starts Function with CLEAR_TOP, so an existing
		// Function below is brought forward instead of stacking a new one. Replaying that intent
		// shows the chosen city's weather.
		assertTrue(TestSupport.waitFor(change::isFinishing));
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(Function.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("宁波|26 ~ 18℃|95|多云|西南风2级", weather(function(next)));
	}

	@Test
	public void dayNightToggleFlipsThemeAndRebuildsPage() {
		// The stored flag starts as "0", and Function reads it as day and stores "false".
		app.setBlFlag("0");
		Function f = function(new Intent());
		assertEquals("false", app.getBlFlag());
		int day = background(f);
		TextView oldCity = (TextView) f.findViewById(R.id.city_text);
		// The toggle stores "true", sets the static AppContext.color and changes the theme
		// background. A different city_text view afterwards shows the page was rebuilt, not just
		// recoloured.
		f.findViewById(R.id.daytime_mode_btn).performClick();
		assertEquals("true", app.getBlFlag());
		assertEquals(0xff333333, AppContext.color);
		assertNotEquals(day, background(f));
		assertNotEquals(oldCity, f.findViewById(R.id.city_text));
		// A newly opened Function picks up the stored night theme.
		assertEquals(background(f), background(function(new Intent())));
		f.findViewById(R.id.daytime_mode_btn).performClick();
		assertEquals("false", app.getBlFlag());
		assertEquals(Color.WHITE, AppContext.color);
		assertEquals(day, background(f));
	}

	private static int background(Activity a) {
		TypedValue v = new TypedValue();
		// Resolving with references followed gives the colour the current theme actually uses.
		a.getTheme().resolveAttribute(android.R.attr.colorBackground, v, true);
		return v.data;
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Function f = function(new Intent());
		f.findViewById(com.calvedor.R.id.search_btn).performClick();
		assertEquals(Search.class.getName(), next(f));
		f.findViewById(R.id.scan_btn).performClick();
		assertEquals(ZxingCaptureActivity.class.getName(), next(f));
		f.findViewById(R.id.personal_center_btn).performClick();
		assertEquals(MyInfomationActivity.class.getName(), next(f));
		f.findViewById(R.id.invite_btn).performClick();
		// Invite wraps an ACTION_SEND share in a chooser, and the inner intent carries the subject
		// and text.
		Intent chooser = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("做旅游，上资讯", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("浙江首创的业内旅游资讯客户端\nhttp://203.0.113.10:8000/down/zjlyzx.apk",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void homeButtonsAndBackKeyReturnToMain() {
		// 0 stands for the back key, and each case uses a fresh screen.
		for (int id : new int[] { R.id.function_btn, R.id.return_home_page_btn, 0 }) {
			Function f = function(new Intent());
			if (id == 0) {
				assertTrue(f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			} else {
				f.findViewById(id).performClick();
			}
			assertEquals(Main.class.getName(), next(f));
			assertTrue(f.isFinishing());
		}
		Function f = function(new Intent());
		// A back event with repeat count 1 (a held key) is ignored: nothing starts and the screen
		// stays open.
		f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertNull(shadowOf(f).getNextStartedActivity());
		assertFalse(f.isFinishing());
	}
}
