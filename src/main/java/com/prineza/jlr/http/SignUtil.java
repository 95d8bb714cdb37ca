/*
 * Produces an uppercase MD5 signature for request parameters. The parameters, ordered by key in
 * the TreeMap, are joined with "=" and "&", wrapped as secret;params;secret, and hashed as UTF-8
 * bytes. Any failure is rethrown unchecked.
 */
package com.prineza.jlr.http;

import java.util.TreeMap;

/**
 *签名工具类
 */
public class SignUtil {

	/**
	 * 做一次签名，参数为参数列表、应用密钥。
	 * 
	 * @param args
	 * @param secret
	 * @return
	 */
	public static String sign(TreeMap<String, String> args, String secret) {
		try {
			String splitParam = concatParams(args);
			String content = secret + ";" + splitParam + ";" + secret;
			byte[] contentBytes = content.getBytes("utf-8");
			String result = MD5.encrypt(contentBytes);
			return result.toUpperCase();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 组装参数的字符串为签名组装用
	 * 
	 * @param params
	 *            请求参数列表
	 * @return
	 */
	private static String concatParams(TreeMap<String, String> params) {
		return MapUtil.join(params, "=", "&");
	}

}
