/*
 * Robolectric test of the start flow. It creates, starts and resumes Appstart and prints its
 * visible texts, then advances the main looper by 1500 ms so the delayed runnable runs. It checks
 * that the splash screen is finishing and that the next intent it started targets
 * LoginNewActivity. It then builds the login screen from that same intent and prints it.
 */
package com.prineza.jlr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prineza.jlr.ui.login.LoginNewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start job; also the README's start command, which prints each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppstartTest {

	@Test
	public void launcherOpensLoginScreen() {
		// Called before any activity is built, so both screens find what it prepares.
		TestSupport.backend();
		ActivityController<Appstart> start = Robolectric.buildActivity(Appstart.class).setup();
		print(start.get());
		// 1500 ms matches Appstart's delay; a shorter span would leave the runnable pending and
		// the assertions would fail.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(start.get().isFinishing());
		// Robolectric only records the intent without launching anything, so the test builds the
		// login screen itself from that intent.
		Intent next = shadowOf(start.get()).getNextStartedActivity();
		assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
		print(Robolectric.buildActivity(LoginNewActivity.class, next).setup().get());
	}

	/**
	 * Prints "[screen] " and the activity's simple name, followed by the texts TestSupport
	 * collects from its decor view.
	 */
	private static void print(Activity activity) {
		System.out.println("[screen] " + activity.getClass().getSimpleName() + ": "
				+ TestSupport.texts(activity.getWindow().getDecorView()));
	}
}
