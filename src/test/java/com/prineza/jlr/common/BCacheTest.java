/*
 * Exercises BCache against pictures served by BackendStub. bitmapShow sets the default image at
 * once and downloads in the background. It then fills the memory cache, writes a file named by
 * md5Encode of the URL, and shows the result. A second BCache reads that file with an empty memory
 * cache. A late download must not overwrite a view rebound to another key, and a picture that is
 * not served shows the error image.
 */
package com.prineza.jlr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.prineza.jlr.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BCacheTest {
	/**
	 * Framework drawables, used only as recognisable resource ids for the default and error
	 * images.
	 */
	private static final int DEFAULT = android.R.drawable.ic_menu_gallery, ERROR = android.R.drawable.ic_menu_report_image;
	private static final String URL = "http://203.0.113.10:8090/api/pictures/2.png?bcache";

	@Test
	public void bitmapShowDownloadsCachesAndShowsThumbnail() throws Exception {
		TestSupport.backend();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BCache cache = new BCache(activity, DEFAULT, ERROR);
		final ImageView iv = new ImageView(activity);
		cache.bitmapShow(URL, iv);
		// The default drawable is set synchronously, before any download result is posted.
		assertEquals(DEFAULT, shadowOf(iv.getDrawable()).getCreatedFromResId());
		assertTrue(TestSupport.waitFor(() -> shadowOf(iv.getDrawable()).getCreatedFromResId() != DEFAULT));
		Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// assertSame proves the shown bitmap is the very object held in the memory cache.
		assertSame(shown, cache.getBitmapFromMemoryCache(URL));
		// the host's canvas draws no pixels, so nothing of the served picture reaches the file; it is
		// read as written with the JVM's own decoder: a PNG of the 144 px thumbnail (served: 48x80)
		File file = new File(cache.getCacheFolderPath(), BCache.md5Encode(URL));
		BufferedImage saved = ImageIO.read(file);
		assertEquals(144, saved.getWidth());
		assertEquals(144, saved.getHeight());

		// a fresh cache (empty memory) shows the file copy at once
		ImageView again = new ImageView(activity);
		// A new BCache starts with empty memory, so it shows the file copy synchronously, decoded
		// from the same path built above.
		new BCache(activity, DEFAULT, ERROR).bitmapShow(URL, again);
		assertEquals(file.getPath(), shadowOf(((BitmapDrawable) again.getDrawable()).getBitmap()).getCreatedFromPath());

		cache.deleteCache();
		// deleteCache removes the folder itself, not only the files in it.
		assertFalse(new File(cache.getCacheFolderPath()).exists());
	}

	@Test
	public void cancelledPoolStartsAgainAndALateDownloadLeavesAReusedViewAlone() throws Exception {
		TestSupport.backend();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final BCache cache = new BCache(activity, DEFAULT, ERROR);
		// cancleTask is called before any load, yet bitmapShow must still download, so the pool
		// has to be usable again after cancelling.
		cache.cancleTask();
		ImageView iv = new ImageView(activity);
		Bitmap other = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		cache.addBitmapToMemoryCache("other row", other);
		cache.bitmapShow(URL + "&late", iv);
		// The same view is rebound to a key already in memory, which shows "other" at once while
		// the first download is still running.
		cache.bitmapShow("other row", iv);
		assertTrue(TestSupport.waitFor(() -> cache.getBitmapFromMemoryCache(URL + "&late") != null));
		// Once the late bitmap is in the memory cache, the wait and idle let any posted display
		// step run. The view must still show "other".
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(other, ((BitmapDrawable) iv.getDrawable()).getBitmap());
	}

	@Test
	public void failedDownloadShowsErrorImage() throws Exception {
		TestSupport.backend();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ImageView iv = new ImageView(activity);
		// Picture 9 is not served, so the download fails and the error drawable replaces the
		// default.
		BCache.newInstance(activity, DEFAULT, ERROR).bitmapShow("http://203.0.113.10:8090/api/pictures/9.png", iv);
		assertTrue(TestSupport.waitFor(() -> shadowOf(iv.getDrawable()).getCreatedFromResId() == ERROR));
	}
}
