/*
 * True for null, empty or whitespace-only text; e.g. "  " counts as empty.
 */
package com.prineza.jlr.common;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
