/*
 * Clicks each row of the text size screen and checks which mark shows, the sample's size and the
 * font code saved in AppContext. It then reopens the screen to check that the saved choice is
 * restored.
 */
package com.prineza.jlr.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text size screen: three rows, each sets the sample, the mark and the pages' font code. */
@RunWith(RobolectricTestRunner.class)
public class TextSizeTest {
	private static final int[] ROWS = { R.id.rsmall_onclick, R.id.rcentre_onclick, R.id.rbig_onclick };
	private static final int[] MARKS = { R.id.small_onclick, R.id.centre_onclick, R.id.big_onclick };
	/**
	 * Sample sizes in sp for the small, middle and big rows, indexed like ROWS and MARKS.
	 */
	private static final int[] SIZES = { 10, 14, 18 };

	@Test
	public void bigRowSetsSizeAndIsRemembered() {
		TextSize screen = open();
		screen.findViewById(R.id.rbig_onclick).performClick();
		assertShows(screen, 2, View.GONE);
		assertEquals("3", ((AppContext) screen.getApplication()).getFontSize());
		// A fresh screen restores the saved row but hides the other marks as INVISIBLE, while a
		// click hides them as GONE.
		assertShows(open(), 2, View.INVISIBLE);
	}

	@Test
	public void eachRowHasItsOwnSizeAndCode() {
		assertShows(open(), 1, View.INVISIBLE); // nothing saved yet: the middle size
		for (int row = 0; row < 2; row++) {
			TextSize screen = open();
			screen.findViewById(ROWS[row]).performClick();
			assertShows(screen, row, View.GONE);
			// Rows map to font codes "1", "2" and "3"; row 2 is covered by the first test.
			assertEquals(String.valueOf(row + 1), ((AppContext) screen.getApplication()).getFontSize());
			assertShows(open(), row, View.INVISIBLE);
		}
	}

	private static TextSize open() {
		return Robolectric.buildActivity(TextSize.class).setup().get();
	}

	/** Only the mark of row is visible (the others hidden as hidden), and the sample has row's size. */
	private static void assertShows(TextSize screen, int row, int hidden) {
		for (int i = 0; i < 3; i++) {
			assertEquals("mark " + i, i == row ? View.VISIBLE : hidden, screen.findViewById(MARKS[i]).getVisibility());
		}
		TextView sample = (TextView) screen.findViewById(R.id.text_size_example);
		// getTextSize is in pixels, so sp is scaled; for example, 18 sp at a scaledDensity of 1.5
		// gives 27 px.
		assertEquals(SIZES[row] * screen.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.01f);
	}
}
