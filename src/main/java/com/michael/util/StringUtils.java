/*
 * String emptiness checks and lenient int parsing with a fallback value.
 */
package com.michael.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null, "" and blanks count as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * The object's text as an int, 0 if it is null or no number.
	 */
	public static int toInt(Object obj) {
		// Example: Integer 7 gives 7, but Double 7.0 gives "7.0", which fails to parse and yields
		// 0.
		return obj == null ? 0 : toInt(obj.toString(), 0);
	}

	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
