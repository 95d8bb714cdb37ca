/*
 * Runs UpdateManager.checkAppUpdate against the version BackendStub publishes and counts
 * UpdateOkCallback calls in ok. If the published version is not newer, the callback fires and no
 * dialog appears. If it is newer, a dialog titled with the version appears: its negative button
 * calls back, and its positive button starts the apk installer without calling back. The @After
 * hook restores version 1 / "1.0", so a raised version does not leak into later tests.
 */
package com.prineza.jlr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.prineza.jlr.TestSupport;
import com.prineza.jlr.stub.BackendStub;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	/**
	 * Atomic because the callback and the polling in waitFor need not run on the same thread.
	 */
	private final AtomicInteger ok = new AtomicInteger();
	private Activity activity;

	@After
	public void publishOldVersion() {
		BackendStub.setPublishedVersion(1, "1.0");
	}

	@Test
	public void noNewerVersionCallsBack() throws Exception {
		check();
		assertTrue(TestSupport.waitFor(() -> ok.get() == 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionOffersUpdateDialog() throws Exception {
		BackendStub.setPublishedVersion(2, "2.0");
		check();
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> ok.get() == 1));

		check();
		// The second check must show a new dialog instance, not the one already dismissed.
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/dgg_2.0.apk"));
		// Still 1, because accepting the update does not call back.
		assertEquals(1, ok.get());
	}

	// as Main calls it
	private void check() {
		// The backend and activity are set up once per test, so both checks in one test share the
		// same activity.
		if (activity == null) {
			TestSupport.backend();
			activity = Robolectric.buildActivity(Activity.class).setup().get();
		}
		UpdateManager.getUpdateManager().checkAppUpdate(activity, false, null, new UpdateManager.Update() {
			@Override
			public void UpdateOkCallback() {
				ok.incrementAndGet();
			}
		});
	}
}
