/*
 * Returns the MD5 digest of the bytes as 32 lowercase hex characters, two per byte.
 */
package com.prineza.jlr.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	public static String encrypt(byte[] data) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			// & 0xff maps the signed byte to 0..255, so -1 prints as "ff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
