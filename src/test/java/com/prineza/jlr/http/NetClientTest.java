package com.prineza.jlr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prineza.jlr.TestSupport;
import com.prineza.jlr.stub.BackendStub;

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
	private static final String API = "http://203.0.113.10:8090/api/";

	@Before
	public void backend() {
		TestSupport.backend();
	}

	@Test
	public void getSendsParamsAsQuery() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("account", "13900000003"));
		String back = NetClient._get(API + "GetCaptcha.ashx", true, params, false, null);
		assertEquals("验证码已发送", new JSONObject(back).getString("result"));
		assertNotNull(BackendStub.lastCaptcha("13900000003"));
	}

	@Test
	public void post2SendsBodyAndReadsAnswer() throws Exception {
		String back = NetClient._post2(API + "User.ashx", "requestType=getUserInfo&userId=0", false, null);
		assertEquals("用户不存在", new JSONObject(back).getJSONArray("error").getJSONObject(0).getString("message"));
	}

	@Test
	public void uploadGetsDataAsQuery() throws Exception {
		NetClient.upload("account=13900000004", API + "GetCaptcha.ashx");
		assertNotNull(BackendStub.lastCaptcha("13900000004"));
	}

	@Test
	public void downloadFileSavesUnderWidgetOrGivesNull() throws Exception {
		String path = NetClient.downloadFile(RuntimeEnvironment.getApplication(), URLs.APP_DOWNLOAD_DGG, "hd.apk");
		assertTrue(path.endsWith("/Widget/hd.apk"));
		assertEquals("stand-in apk 1.0", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		assertNull(NetClient.downloadFile(RuntimeEnvironment.getApplication(), "http://bad host/x.apk", "bad.apk"));
	}
}
