package com.prineza.jlr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prineza.jlr.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
	private static final String ECHO = "http://203.0.113.10:8090/stub/echo";

	@Before
	public void backend() {
		TestSupport.backend();
	}

	@Test
	public void getSendsEncodedParamsAndToken() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("account", "13900000003"),
				new BasicNameValuePair("city", "杭州 市"));
		JSONObject echo = new JSONObject(NetClient._get(ECHO, true, params, true, "Bearer t1"));
		assertEquals("GET", echo.getString("method"));
		assertEquals("account=13900000003&city=%E6%9D%AD%E5%B7%9E+%E5%B8%82", echo.getString("query"));
		assertEquals("Bearer t1", echo.getString("authorization"));
	}

	@Test
	public void post2SendsJsonBodyAndToken() throws Exception {
		JSONObject echo = new JSONObject(NetClient._post2(ECHO, "{\"name\":\"张三\"}", true, "Bearer t2"));
		assertEquals("POST", echo.getString("method"));
		assertEquals("{\"name\":\"张三\"}", echo.getString("body"));
		assertEquals("Bearer t2", echo.getString("authorization"));
	}

	@Test
	public void uploadGetsDataAsQuery() throws Exception {
		JSONObject echo = new JSONObject(NetClient.upload("userId=13900000004&img=a.png", ECHO));
		assertEquals("GET", echo.getString("method"));
		assertEquals("userId=13900000004&img=a.png", echo.getString("query"));
	}

	@Test
	public void downloadFileSavesUnderWidgetOrGivesNull() throws Exception {
		String path = NetClient.downloadFile(RuntimeEnvironment.getApplication(), URLs.APP_DOWNLOAD_DGG, "hd.apk");
		assertTrue(path.endsWith("/Widget/hd.apk"));
		assertEquals("stand-in apk 1.0", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		assertNull(NetClient.downloadFile(RuntimeEnvironment.getApplication(), "http://bad host/x.apk", "bad.apk"));
	}
}
