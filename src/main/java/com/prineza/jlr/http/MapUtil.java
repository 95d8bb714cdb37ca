/*
 * Joins map entries as key, keyValueSeparator, value, with separator between entries, in iteration
 * order and without encoding. For example, {a=1, b=2} with "=" and "&" gives "a=1&b=2"; an empty
 * map gives "".
 */
package com.prineza.jlr.http;

import java.util.Map;

public class MapUtil {

	public static String join(Map<String, String> map, String keyValueSeparator, String separator) {
		StringBuilder joined = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (joined.length() > 0) {
				joined.append(separator);
			}
			joined.append(entry.getKey()).append(keyValueSeparator).append(entry.getValue());
		}
		return joined.toString();
	}
}
