/*
 * Checks through Robolectric that LoadingDialog keeps at most one progress dialog on screen. A
 * second showLoading replaces the first. The three-argument form sets whether Back cancels the
 * dialog, and touches outside never do. updateMessage and dismissLoading act only on the dialog
 * currently shown.
 */
package com.prineza.jlr.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	@Test
	public void oneDialogAtATimeCancelableAsAsked() {
		// setup() takes the activity through create, start and resume, so a dialog can be shown on
		// it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog.showLoading(activity, "用户登录中，请等待...", false);
		// getLatestDialog returns the most recently shown dialog. The cast expects showLoading to
		// build a ProgressDialog.
		ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertFalse(shadowOf(first).isCancelable());
		assertFalse(shadowOf(first).isCancelableOnTouchOutside());
		assertEquals("用户登录中，请等待...", shadowOf(first).getMessage());

		// The two-argument overload must default to cancelable by Back, as the asserts below
		// require.
		LoadingDialog.showLoading(activity, "加载中，请稍候...");
		ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertTrue(shadowOf(second).isCancelable());
		assertFalse(shadowOf(second).isCancelableOnTouchOutside());
		LoadingDialog.updateMessage("正在下载");
		assertEquals("正在下载", shadowOf(second).getMessage());

		LoadingDialog.dismissLoading();
		assertFalse(second.isShowing());
		// A second dismiss with nothing showing must not throw. A later updateMessage must leave
		// the dismissed dialog's text as it was.
		LoadingDialog.dismissLoading();
		LoadingDialog.updateMessage("无");
		assertEquals("正在下载", shadowOf(second).getMessage());
	}
}
