/*
 * Opens each simple screen, checks its title and text where it has them, and checks that its close
 * view finishes it. It also checks which background colour each themed screen picks for several
 * values of the night flag.
 */
package com.prineza.jlr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;
import com.prineza.jlr.ui.login.TechingAgreementActivity;
import com.prineza.jlr.ui.login.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About, about us, share code and the two agreements: they open, show their text, and back closes them. */
@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

	@Test
	public void simpleScreensOpenAndBackClosesThem() {
		String aboutme = RuntimeEnvironment.getApplication().getString(R.string.aboutme);
		// These three close through their own view, and no header title is checked for them.
		check(About.class, R.id.about_search_onclick, null);
		check(ShareCodeActivity.class, R.id.sharecode_search_onclick, null);
		check(UserAgreementActivity.class, R.id.user_agreement_onclick, null);
		Activity me = check(AboutMeActivity.class, R.id.but_header_back, "关于我们");
		assertEquals(aboutme, ((TextView) me.findViewById(R.id.aboutmetext)).getText().toString());
		// The disclaimer screen shows the same aboutme string resource as the about-us screen.
		Activity terms = check(TechingAgreementActivity.class, R.id.but_header_back, "店呐呐免责声明");
		assertEquals(aboutme, ((TextView) terms.findViewById(R.id.teching_agreement_text)).getText().toString());
	}

	@Test
	public void nightFlagSelectsNightTheme() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		Class<?>[] themed = { About.class, ShareCodeActivity.class, UserAgreementActivity.class, TextSize.class };
		// Only the exact string "true" selects night; "0" is treated like "false".
		for (String flag : new String[] { "true", "0", "false" }) {
			app.setBlFlag(flag);
			int bg = app.getResources().getColor(flag.equals("true") ? R.color.night_bg : R.color.day_bg);
			for (Class<?> screen : themed) {
				Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
				ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
				// The theme is read from the background of the layout root, the first child of
				// android.R.id.content, which must be a ColorDrawable.
				assertEquals(flag + " " + screen.getSimpleName(), bg,
						((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
			}
		}
	}

	private static Activity check(Class<? extends Activity> screen, int backId, String title) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		if (title != null) {
			assertEquals(title, ((TextView) a.findViewById(R.id.head_view_title)).getText().toString());
		}
		assertFalse(a.isFinishing());
		// performClick returns true only when a click listener is set, so this also proves the
		// close view is wired.
		assertTrue(a.findViewById(backId).performClick());
		assertTrue(screen.getSimpleName(), a.isFinishing());
		return a;
	}
}
