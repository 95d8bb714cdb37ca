/*
 * Drives the scanner, code display, news and search screens under Robolectric and checks what each
 * one starts, loads or shows. The scan test feeds synthetic NV21 preview frames through the shadow
 * camera, and frame() builds those frames from a real QR encoding. The page tests set user id,
 * night flag and font size on AppContext first, then read the URL the WebView loaded. They also
 * call the JavaScript bridge object directly. The news() and showCode() helpers build a fresh
 * activity for each call, so no state carries over between cases.
 */
package com.prineza.jlr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Scan → ShowCode, and the news and search pages with their JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndPagesTest {
	/**
	 * Base of the news and search page URLs; both pages' loaded URLs are checked against it as a
	 * prefix.
	 */
	private static final String PAGES = "http://203.0.113.10:8000/channel/";

	@Test
	public void scannedQrCodeOpensShowCode() throws Exception {
		// The camera is read from the activity's private field after setup, because preview frames
		// can only be delivered through its shadow.
		ActivityController<ZxingCaptureActivity> scan = Robolectric.buildActivity(ZxingCaptureActivity.class).setup();
		Camera camera = ReflectionHelpers.getField(scan.get(), "camera");
		shadowOf(camera).invokePreviewCallback(frame(null)); // no code yet: keep scanning
		assertNull(shadowOf(scan.get()).getNextStartedActivity());
		assertFalse(scan.get().isFinishing());
		// The text here is non-ASCII, so this checks that decoding keeps UTF-8 text whole and that
		// the "code" extra carries it unchanged.
		shadowOf(camera).invokePreviewCallback(frame("浙江旅游 no.7"));
		Intent next = shadowOf(scan.get()).getNextStartedActivity();
		assertEquals(ShowCode.class.getName(), next.getComponent().getClassName());
		assertEquals("浙江旅游 no.7", next.getStringExtra("code"));
		assertTrue(scan.get().isFinishing());
		// Pausing the scanner must release the camera, or the isReleased check fails.
		scan.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void showCodeLoadsLinksAndShowsOtherText() {
		// A code that looks like a URL is loaded in the web view; any other text is shown as plain
		// text with the web view gone, as the loop below checks.
		ShowCode page = showCode("http://203.0.113.10:8000/qr/1");
		WebView web = (WebView) page.findViewById(R.id.show_webView);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://203.0.113.10:8000/qr/1", shadowOf(web).getLastLoadedUrl());
		// A download started from the page is handed to another app through an ACTION_VIEW intent.
		shadowOf(web).getDownloadListener().onDownloadStart("http://203.0.113.10:8081/a.apk", "", "", "", 1);
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
		for (String code : new String[] { "hello world", "abc" }) {
			page = showCode(code);
			assertEquals(View.GONE, page.findViewById(R.id.show_webView).getVisibility());
			assertEquals(code, ((TextView) page.findViewById(R.id.code_text)).getText().toString());
		}
	}

	@Test
	public void showCodeGivesLocationOnlyWhenUserAllows() {
		WebChromeClient chrome = shadowOf((WebView) showCode("http://203.0.113.10:8000/qr/1")
				.findViewById(R.id.show_webView)).getWebChromeClient();
		List<Boolean> given = new ArrayList<>();
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			// The callback records allow && !retain, so a grant that is also remembered would
			// record false; the negative button must give false and the positive one a one-time
			// grant, true.
			chrome.onGeolocationPermissionsShowPrompt("http://203.0.113.10:8000/", (origin, allow, retain) -> given.add(allow && !retain));
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			// The button's handling is posted, so idling the main looper runs it before the next
			// prompt.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList(false, true), given);
	}

	@Test
	public void newsPageCarriesSettingsAndSharesThroughBridge() {
		app().setUserid("37");
		NewsDetails news = news("88");
		// With nothing else set, the URL gets fontsize=2 and model=1; the user id comes from
		// AppContext and the news id from the "NewsId" extra.
		assertEquals(PAGES + "show?id=88&userID=37&fontsize=2&model=1", url(news, R.id.web_view_news));
		((NewsDetails.HereLearnExtentionObj) bridge(news, R.id.web_view_news))
				.detailShare("http://203.0.113.10:8000/n/88", "西湖", "十景");
		// detailShare wraps an ACTION_SEND in a chooser; the title becomes the subject, and the
		// text must hold both the summary and the link.
		Intent chooser = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("西湖", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("十景") && text.contains("http://203.0.113.10:8000/n/88"));
	}

	@Test
	public void searchPageOpensNewsThroughBridge() {
		app().setUserid("37");
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		// The search URL carries the same parameters plus more after the last '&', so only this
		// prefix is fixed.
		assertTrue(url(search, R.id.web_view_search).startsWith(PAGES + "search?userID=37&fontsize=2&model=1&"));
		((Search.HereLearnExtentionObj) bridge(search, R.id.web_view_search)).share("http://x/n/5", "5");
		// Idling lets any work the bridge posted to the main thread run before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(NewsDetails.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("NewsId"));
	}

	@Test
	public void pagesFollowNightModeAndFontSize() {
		app().setUserid("37");
		app().setBlFlag("true");
		app().setFontSize("3");
		// blFlag "true" turns model to 0 and fontSize "3" passes through as fontsize=3; setting
		// "false" gives model=1 again.
		assertTrue(url(news("9"), R.id.web_view_news).endsWith("&fontsize=3&model=0"));
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		assertTrue(url(search, R.id.web_view_search).contains("&fontsize=3&model=0&"));
		app().setBlFlag("false");
		assertTrue(url(news("9"), R.id.web_view_news).endsWith("&model=1"));
	}

	@Test
	public void onlyFastRightSwipeClosesNews() {
		// {dx, dy, ms}: slow, short, too steep, leftwards, then fast and right
		int[][] swipes = { { 300, 0, 3000 }, { 200, 0, 50 }, { 300, 200, 50 }, { -300, 0, 50 }, { 300, 20, 50 } };
		// Each swipe gets a fresh NewsDetails, so a finish from one case cannot affect the next.
		for (int i = 0; i < swipes.length; i++) {
			NewsDetails news = news("1");
			View web = news.findViewById(R.id.web_view_news);
			long t = SystemClock.uptimeMillis();
			web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
			for (int ms = 10; ms <= swipes[i][2]; ms += 10) { // a move every 10 ms
				// Positions are interpolated linearly. For {300, 20, 50}, moves at 10..50 ms land
				// at x 460, 520, 580, 640, 700 and y 404..420; the slow case spreads the same 300
				// px over 300 moves.
				web.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_MOVE,
						400 + swipes[i][0] * ms / swipes[i][2], 400 + swipes[i][1] * ms / swipes[i][2], 0));
			}
			// Only the last swipe, fast and to the right, may finish the page.
			assertEquals(Arrays.toString(swipes[i]), i == swipes.length - 1, news.isFinishing());
		}
	}

	/**
	 * The application under test is the AppContext whose setters hold the settings the pages read.
	 */
	private static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	private static NewsDetails news(String id) {
		return Robolectric.buildActivity(NewsDetails.class,
				new Intent(app(), NewsDetails.class).putExtra("NewsId", id)).setup().get();
	}

	private static ShowCode showCode(String code) {
		return Robolectric.buildActivity(ShowCode.class,
				new Intent(app(), ShowCode.class).putExtra("code", code)).setup().get();
	}

	private static String url(Activity page, int webId) {
		return shadowOf((WebView) page.findViewById(webId)).getLastLoadedUrl();
	}

	/**
	 * Fails early if the page never registered its bridge under "HereLearnExtentionObj", the name
	 * both pages use.
	 */
	private static Object bridge(Activity page, int webId) {
		Object obj = shadowOf((WebView) page.findViewById(webId)).getJavascriptInterface("HereLearnExtentionObj");
		assertNotNull(obj);
		return obj;
	}

	/** An NV21 frame of the camera's preview size (640x480), white, with the QR code of text in the middle. */
	private static byte[] frame(String text) throws Exception {
		// NV21 is a w*h luma plane followed by w*h/2 bytes of interleaved chroma: 640*480*3/2 =
		// 460800 bytes.
		int w = 640, h = 480;
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		if (text != null) {
			// The UTF-8 hint lets non-ASCII text survive encoding and decoding.
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			// Centres the code; for a 300-wide matrix, left = (640-300)/2 = 170 and top =
			// (480-300)/2 = 90.
			int left = (w - qr.getWidth()) / 2, top = (h - qr.getHeight()) / 2;
			for (int y = 0; y < qr.getHeight(); y++) {
				for (int x = 0; x < qr.getWidth(); x++) {
					if (qr.get(x, y)) {
						// The index row*w+column falls inside the luma plane, so only luma is
						// darkened and chroma stays at 255.
						nv21[(top + y) * w + left + x] = 0;
					}
				}
			}
		}
		return nv21;
	}
}
