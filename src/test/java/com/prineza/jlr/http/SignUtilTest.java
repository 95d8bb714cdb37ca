/*
 * Recomputes SignUtil.sign by hand: uppercase hex MD5 of the UTF-8 bytes of secret;key=value pairs
 * joined by & in TreeMap key order;secret.
 */
package com.prineza.jlr.http;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.TreeMap;

import org.junit.Test;

public class SignUtilTest {

	@Test
	public void signIsUpperMd5OfSecretWrappedSortedParams() throws Exception {
		TreeMap<String, String> args = new TreeMap<String, String>();
		// An empty map still wraps the secret around nothing, giving "k;;k".
		assertEquals(md5("k;;k"), SignUtil.sign(args, "k"));
		args.put("userId", "1390000");
		args.put("city", "杭州");
		args.put("a", "0");
		assertEquals(md5("sec;a=0&city=杭州&userId=1390000;sec"), SignUtil.sign(args, "sec"));
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			// %02X gives two uppercase hex digits per byte, including negative bytes.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
