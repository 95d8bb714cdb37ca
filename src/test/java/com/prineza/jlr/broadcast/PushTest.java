/*
 * Feeds JPush broadcasts to MyReceiver, either through the application's sendBroadcast or by
 * calling onReceive directly, and inspects which activity it started. The login flag in AppContext
 * (setLoginlogo) decides whether a url-less notification opens Appstart, and it also decides where
 * leaving PushTextActivity goes. Tests set the flag to "1" only after their logged-out checks, so
 * the order of steps within each test matters.
 */
package com.prineza.jlr.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.prineza.jlr.Appstart;
import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;
import com.prineza.jlr.ui.PushTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push: an opened notification opens its url, or the start screen; a lost connection resumes push. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void openedNotificationWithUrlShowsIt() {
		// Going through sendBroadcast checks that the receiver actually picks up the
		// opened-notification action. idle() delivers the broadcast.
		app.sendBroadcast(opened("{\"url\":\"http://news.example/1\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PushTextActivity.class.getName(), next.getComponent().getClassName());
		// The started intent is replayed into a real PushTextActivity to check that the url
		// reaches its WebView.
		PushTextActivity screen = Robolectric.buildActivity(PushTextActivity.class, next).setup().get();
		assertEquals("http://news.example/1",
				shadowOf((WebView) screen.findViewById(R.id.webview_push)).getLastLoadedUrl());
	}

	@Test
	public void openedNotificationWithoutUrlOpensStartUnlessLoggedIn() {
		// An empty JSON object, an empty url and a null extra all count as having no url.
		for (String extra : new String[] { "{}", "{\"url\":\"\"}", null }) {
			new MyReceiver().onReceive(app, opened(extra));
			assertEquals(extra, Appstart.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		((AppContext) app).setLoginlogo("1");
		new MyReceiver().onReceive(app, opened("{}"));
		// With the login flag set, a url-less notification starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lostConnectionResumesPushOtherBroadcastsOpenNothing() {
		for (boolean connected : new boolean[] { true, false }) {
			ShadowLog.clear();
			new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_CONNECTION_CHANGE)
					.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, connected));
			// Only a lost connection (false) writes under the JPushInterface tag; connected=true
			// writes nothing there.
			assertEquals(!connected, !ShadowLog.getLogsForTag("JPushInterface").isEmpty());
		}
		new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "m"));
		new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		// Message-received and notification-received broadcasts must start no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void backFromPushTextGoesToStartUnlessLoggedIn() {
		PushTextActivity screen = pushText();
		// Logged out, the on-screen button finishes the screen and opens Appstart. Logged in, the
		// back key is consumed (returns true) and finishes without starting anything.
		screen.findViewById(R.id.push_text_onclick).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Appstart.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		((AppContext) app).setLoginlogo("1");
		screen = pushText();
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private static Intent opened(String extra) {
		// EXTRA_EXTRA carries the notification's JSON. Passing null stores a null value, which the
		// receiver treats as no JSON.
		return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}

	private PushTextActivity pushText() {
		return Robolectric.buildActivity(PushTextActivity.class,
				new Intent(app, PushTextActivity.class).putExtra("url", "http://news.example/2")).setup().get();
	}
}
