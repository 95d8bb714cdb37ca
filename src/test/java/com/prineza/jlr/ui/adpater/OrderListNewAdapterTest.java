/*
 * Checks that OrderListNewAdapter inflates order rows, stores a ViewHolder in each row's tag and
 * reuses both when a row is recycled. Also checks how getSchoolMode maps codes to labels,
 * including blank and null.
 */
package com.prineza.jlr.ui.adpater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.prineza.jlr.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListNewAdapterTest {

	@Test
	public void rowsInflateOrderItemAndRecycleTheirHolder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OrderListNewAdapter adapter = new OrderListNewAdapter(activity, Arrays.asList("a", "b"));
		ListView list = new ListView(activity);
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertNotNull(row.findViewById(R.id.item_order_time));
		assertNotNull(row.findViewById(R.id.item_order_button2));
		OrderListNewAdapter.ViewHolder holder = (OrderListNewAdapter.ViewHolder) row.getTag();
		assertSame(row.findViewById(R.id.item_order_state), holder.item_order_state);
		assertSame(row.findViewById(R.id.item_order_logo), holder.item_order_logo);
		// Passing a row back as convertView must return that same row with the same holder, the
		// usual ListView recycling.
		assertSame(row, adapter.getView(1, row, list));
		assertSame(holder, row.getTag());
	}

	@Test
	public void schoolModeLabels() {
		OrderListNewAdapter adapter = new OrderListNewAdapter(Robolectric.buildActivity(Activity.class).get(), null);
		assertEquals("教师上门", adapter.getSchoolMode("1"));
		assertEquals("学生上门", adapter.getSchoolMode("2"));
		assertEquals("公共场所", adapter.getSchoolMode("3"));
		// Any value other than "1", "2" or "3", blank and null included, falls back to the same
		// label.
		assertEquals("未选择", adapter.getSchoolMode("4"));
		assertEquals("未选择", adapter.getSchoolMode(" "));
		assertEquals("未选择", adapter.getSchoolMode(null));
	}
}
