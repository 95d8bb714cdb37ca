/*
 * Checks that UMShareUtil and UMShareUtilTeacher hand their content to Android's chooser as a
 * single ACTION_SEND intent, and that MyIcon draws its static bitmap centred in its bounds. The
 * share cases read started activities from the activity's Robolectric shadow. Each assertShared
 * call therefore consumes exactly one chooser intent and fails if a further one was started.
 */
package eldatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prineza.jlr.ui.wight.tabpage.MyIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareHelpersTest {
	private static final String URL = "http://wap.share-site.example/wapx/teacher/1";
	/**
	 * JUnit builds a new test instance for each test method, so every test begins with its own
	 * activity and an empty started-activity queue.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	// as Function (invite) and NewsDetails (detailShare) call it
	@Test
	public void shareHandsTitleTextAndUrlToShareSheet() {
		UMShareUtil util = new UMShareUtil(activity, "wx1");
		// With only a URL, the default title and blurb are sent, and the URL is appended on a new
		// line.
		util.addQQPlatform(URL);
		util.share(URL);
		assertShared("做旅游，上资讯", "浙江首创的业内旅游资讯客户端\n" + URL);
		util.addQQPlatform(URL, "西湖", "断桥残雪");
		util.share(URL, "西湖", "断桥残雪");
		assertShared("西湖", "断桥残雪\n" + URL);
		// The title and text from the previous three-argument call persist when share is later
		// given only a URL.
		util.share(URL + "2");
		assertShared("西湖", "断桥残雪\n" + URL + "2");
	}

	@Test
	public void teacherShareSendsUrlAndQqSendsFixedText() {
		UMShareUtilTeacher util = new UMShareUtilTeacher(activity);
		util.share(URL);
		// Before addQQPlatform, the teacher share sends the bare URL with no subject.
		assertShared(null, URL);
		util.addQQPlatform(URL);
		util.share(URL);
		assertShared("做旅游，上资讯", "浙江首创的业内旅游资讯客户端\n" + URL);
	}

	@Test
	public void myIconDrawsBitmapCentred() {
		MyIcon icon = new MyIcon(activity);
		icon.layout(0, 0, 200, 100);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		icon.draw(canvas);
		// The expected offsets are the integer halves of the spare width and height. For example,
		// a 48-pixel-wide bitmap in 200 pixels starts at x 76.
		int left = (200 - MyIcon.mBitmap.getWidth()) / 2, top = (100 - MyIcon.mBitmap.getHeight()) / 2;
		// Robolectric's canvas shadow records draw calls as text, and the check relies on the
		// bitmap draw ending in " at (x,y)".
		assertTrue(shadowOf(canvas).getDescription(), shadowOf(canvas).getDescription().endsWith(" at (" + left + "," + top + ")"));
	}

	private void assertShared(String title, String text) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
		// The same share must not have started a second activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
