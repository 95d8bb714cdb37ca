/*
 * Checks how the model classes turn JSON answers into fields and error text. Base.Http_error is
 * fed blank, error, unparseable and status-only bodies. Each model's parse gets a success body
 * and, where it matters, a failure or a body missing a required key. The last test calls two
 * AppContext requests after TestSupport.backend() and checks the parsed answers.
 */
package com.prineza.jlr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.prineza.jlr.TestSupport;
import com.prineza.jlr.app.AppContext;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

	@Test
	public void httpErrorSetsDescForEmptyStatusAndBadJson() {
		// A blank body gives 数据为空, and a non-zero status with a message passes that message
		// through. HTML, and a non-zero status with no message, both fall back to 连接失败，请重试.
		assertError("数据为空", " ");
		assertError("密码错误", "{\"status\":\"2\",\"message\":\"密码错误\"}");
		assertError("连接失败，请重试", "<html>");
		assertError("连接失败，请重试", "{\"status\":\"1\"}");
		// Status "0" counts as success and leaves desc null.
		Base ok = Base.Http_error(new NoDataModel(), "{\"status\":\"0\"}");
		assertTrue(ok.isSuccess());
		assertNull(ok.getDesc());
	}

	@Test
	public void modelsParseTheirResult() throws Exception {
		MainSuppliersDetailModel s = MainSuppliersDetailModel
				.parse("{\"status\":\"0\",\"result\":{\"userId\":\"7\",\"hx_username\":\"13900000001\",\"password\":\"p\"}}");
		// The fields are joined with "|" so that one assertion checks all of them in order.
		assertEquals("7|13900000001|p", s.getUserId() + "|" + s.getHx_username() + "|" + s.getPassword());
		UserModel u = UserModel.parse("{\"status\":\"0\",\"result\":{\"Id\":\"5\",\"UserName\":\"张三\",\"Adderss\":\"杭州\",\"OrderTotal\":\"3\"}}");
		assertEquals("5|张三|杭州|3", u.getId() + "|" + u.getUserName() + "|" + u.getAdderss() + "|" + u.getOrderTotal());
		// A non-zero status yields the server message as desc instead of throwing.
		assertEquals("无此用户", UserModel.parse("{\"status\":\"3\",\"message\":\"无此用户\"}").getDesc());

		// The outer status "0" marks success, while getStatus must return the order's own nested
		// status "2". lessons holds two entries, an empty object among them, and payments holds
		// one.
		OrdeDetailMO o = OrdeDetailMO.parse("{\"status\":\"0\",\"result\":{\"id\":\"9\",\"status\":\"2\",\"coursePrise\":\"80\","
				+ "\"lessons\":[{\"x\":1},{}],\"payments\":[{}]}}");
		assertEquals("9|2|80|2|1", o.getId() + "|" + o.getStatus() + "|" + o.getCoursePrise() + "|" + o.getLessons().size()
				+ "|" + o.getPayments().size());
		// A result without a lessons key must give an empty list, not null.
		assertTrue(OrdeDetailMO.parse("{\"status\":\"0\",\"result\":{\"id\":\"1\"}}").getLessons().isEmpty());

		// NoDataModel takes a string result as its desc, and it throws JSONException when result
		// is missing.
		assertEquals("已保存", NoDataModel.parse("{\"status\":\"0\",\"result\":\"已保存\"}").getDesc());
		assertThrows(JSONException.class, () -> NoDataModel.parse("{\"status\":\"0\"}"));

		// Only the first element of the result array is read. The trailing empty object is
		// ignored.
		UserResetPsw r = UserResetPsw.parse("{\"status\":\"0\",\"result\":[{\"usertype\":\"1\",\"mobile\":\"13900000002\","
				+ "\"yzm\":\"123456\",\"newpsw\":\"n\"},{}]}");
		assertEquals("1|13900000002|123456|n", r.getUsertype() + "|" + r.getMobile() + "|" + r.getYzm() + "|" + r.getNewpsw());
		// A first element without newpsw makes parse throw JSONException.
		assertThrows(JSONException.class,
				() -> UserResetPsw.parse("{\"status\":\"0\",\"result\":[{\"usertype\":\"1\",\"mobile\":\"1\",\"yzm\":\"2\"}]}"));

		// A non-"OK" status is a failure with the fixed text 请求地址出错, and the address stays null.
		BaiduAddressModel bad = BaiduAddressModel.parse("{\"status\":\"INVALID_PARAMETERS\"}");
		assertFalse(bad.isSuccess());
		assertEquals("请求地址出错", bad.getDesc());
		assertNull(bad.getFormatted_address());
	}

	@Test
	public void appContextParsesBackendAnswers() {
		TestSupport.backend();
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		assertEquals("浙江省杭州市", app.getGeocodingAddress("30.28", "120.16").getFormatted_address());
		// An unknown user must come back as a failed model carrying the server's message, not as
		// null.
		MainSuppliersDetailModel none = app.SupplierUserDetail("13900009999", "0");
		assertFalse(none.isSuccess());
		assertEquals("用户不存在", none.getDesc());
	}

	/**
	 * Each case starts from a fresh NoDataModel so that no earlier result can leak into it.
	 */
	private static void assertError(String desc, String json) {
		Base m = Base.Http_error(new NoDataModel(), json);
		assertFalse(m.isSuccess());
		assertEquals(desc, m.getDesc());
	}
}
