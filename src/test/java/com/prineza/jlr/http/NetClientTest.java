/*
 * Checks NetClient's static calls. _get and _post2 go against BackendStub's API and against a
 * throwaway JDK HttpServer from local(). That server records the Authorization header in the
 * static auth and answers with the given text. Also covers upload sending its data as a query, and
 * downloadFile saving under a Widget folder or returning null on failure.
 */
package com.prineza.jlr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prineza.jlr.TestSupport;
import com.prineza.jlr.stub.BackendStub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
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
	/**
	 * The server thread writes this on every request and the test reads it after the call returns.
	 * Each request overwrites it, with null when the header is absent.
	 */
	private static String auth;

	/** A server on this machine that notes the Authorization header and answers UTF-8 text, declaring length bytes. */
	private static String local(String text, int length) throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the returned base
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			auth = ex.getRequestHeaders().getFirst("Authorization");
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			// length is declared separately from the body. A length larger than the bytes written
			// makes the connection end early, which the cut.apk case relies on.
			ex.sendResponseHeaders(200, length);
			ex.getResponseBody().write(text.getBytes("UTF-8"));
			ex.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Before
	public void backend() {
		TestSupport.backend();
	}

	@Test
	public void getSendsParamsAsQuery() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("account", "13900000003"));
		// The params travel in the query string. BackendStub then holds a captcha for that
		// account, which proves they arrived.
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
	public void tokenGoesOnlyWithTheCallThatAsksAndUtf8AnswersReadAsSent() throws Exception {
		NetClient._get(local("ok", 2), false, null, true, "admin-token");
		assertEquals("admin-token", auth);
		// Without the token flag no Authorization header is sent, even right after a call that
		// sent one.
		NetClient._get(local("ok", 2), false, null, false, null);
		assertNull(auth);
		NetClient._post2(local("ok", 2), "{}", true, "admin-token");
		NetClient._post2(local("ok", 2), "{}", false, null);
		assertNull(auth);
		// 12 is the UTF-8 byte length of the four characters (3 bytes each), so the body is
		// complete and must decode back unchanged.
		assertEquals("浙江旅游", NetClient._post2(local("浙江旅游", 12), "{}", false, null));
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
		// A host name containing a space cannot be reached, and the result is null rather than an
		// exception.
		assertNull(NetClient.downloadFile(RuntimeEnvironment.getApplication(), "http://bad host/x.apk", "bad.apk"));
		// an error status or a connection that ends early leaves no file, and the next try downloads again
		assertNull(NetClient.downloadFile(RuntimeEnvironment.getApplication(), URLs.APP_DOWNLOAD_DGG + ".gone", "gone.apk"));
		assertNull(NetClient.downloadFile(RuntimeEnvironment.getApplication(), local("stand-in", 1000), "cut.apk"));
		// The same file name as the cut download now succeeds, so a failed attempt leaves nothing
		// that blocks a retry.
		path = NetClient.downloadFile(RuntimeEnvironment.getApplication(), URLs.APP_DOWNLOAD_DGG, "cut.apk");
		assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").startsWith("stand-in apk"));
	}
}
