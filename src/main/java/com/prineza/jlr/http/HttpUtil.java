/*
 * Blocking GET helper that appends URL-encoded parameters to the URL, sends the request with
 * 5-second timeouts, and returns the whole body decoded as UTF-8. Any status other than 200
 * becomes an IOException, and the connection is disconnected in every case. It must run off the UI
 * thread.
 */
package com.prineza.jlr.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
	public static String urlpathad = "http://203.0.113.10:8090/api/GetPictures.ashx";

	public static String sendGetRequest(String url, Map<String, String> params) throws IOException {
		StringBuilder path = new StringBuilder(url);
		String separator = "?";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			path.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			separator = "&";
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(path.toString()).openConnection();
		// Connecting and each read may take up to 5000 ms; past that a SocketTimeoutException,
		// which is an IOException, reaches the caller.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			// getResponseCode sends the request; the message includes the status and the full URL.
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
