/*
 * Drives AddInfomationNewAddressActivity; each test builds the screen with the backend running and
 * finds the address field. Moving the Baidu map, or a location fix, leads to a lookup that turns
 * the map centre into a province-city text in the field. The header's right button checks the
 * field and returns it as result code 1 with an address extra. Location comes from Robolectric's
 * simulated LocationManager, and the fix is also kept, so the next screen starts centred on it.
 */
package com.prineza.jlr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prineza.jlr.TestSupport;
import com.prineza.jlr.app.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The map address picker: a fix or a moved map fills the address, 保存 returns it. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {
	private AddInfomationNewAddressActivity screen;
	private EditText field;

	@Before
	public void start() {
		TestSupport.backend();
		screen = Robolectric.buildActivity(AddInfomationNewAddressActivity.class).setup().get();
		field = (EditText) screen.findViewById(R.id.miditfy_edit);
	}

	@Test
	public void movingMapFillsAddressAndSaveReturnsIt() throws Exception {
		// setMapStatus moves the centre as a drag would. The lookup is asynchronous, hence
		// waitFor.
		map().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(29.88, 121.55)));
		assertTrue(TestSupport.waitFor(() -> field.getText().toString().equals("浙江省宁波市")));
		screen.findViewById(R.id.header_right_btn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals("浙江省宁波市", shadowOf(screen).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void onlyFirstLocationFixCentresMap() throws Exception {
		// Before any fix, the map starts at its built-in default centre.
		assertEquals(22.54338, map().getMapStatus().target.latitude, 1e-9);
		fix(30.28, 120.16);
		assertTrue(TestSupport.waitFor(() -> field.getText().toString().equals("浙江省杭州市")));
		assertEquals(30.28, map().getMapStatus().target.latitude, 1e-9);
		// Two seconds pass on the main looper before the second fix, and that fix must not move
		// the map.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		fix(28.00, 120.70);
		assertEquals(120.16, map().getMapStatus().target.longitude, 1e-9);
		// the stored fix centres the next screen
		screen = Robolectric.buildActivity(AddInfomationNewAddressActivity.class).setup().get();
		assertEquals(120.70, map().getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void fieldRules() {
		// Saving with an empty field shows a toast and keeps the screen open.
		screen.findViewById(R.id.header_right_btn).performClick();
		assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		field.setText("西湖");
		// 61 characters exceed the 60-character limit, so the new text is refused, the previous
		// value stays and a toast explains the limit.
		field.setText(new String(new char[61]).replace('\0', 'a'));
		assertEquals("西湖", field.getText().toString());
		assertEquals("最多只能输入30个中文,60个字符", ShadowToast.getTextOfLatestToast());

		// The clear button is visible while the field has text and goes away once the field is
		// emptied.
		View clear = screen.findViewById(R.id.edit_cancel);
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}

	private BaiduMap map() {
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}

	private void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// The fix is stamped with the current elapsed realtime, as Android expects of a complete
		// location.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// idle delivers the fix to listeners registered on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
