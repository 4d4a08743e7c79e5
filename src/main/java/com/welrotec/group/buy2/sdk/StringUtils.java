/*
 * Two string helpers used on form input before it is sent: a blank test and a URL encoder for
 * query values.
 */
package com.welrotec.group.buy2.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * 判断字符串是否为空: null, "" or only blanks (spaces, tabs, line breaks)
	 * all count as empty.
	 */
	public static boolean isEmpty(String input) {
		if (input == null) {
			return true;
		}
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Only these four characters count as blank, so a full-width space (U+3000) makes the
			// text non-empty.
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Encodes a value as JavaScript's encodeURIComponent does: UTF-8, with
	 * letters, digits and - _ . ! ~ * ' ( ) left as they are and a space as
	 * %20. A null value gives "".
	 */
	public static String encodeURIComponent(String input) {
		if (input == null) {
			return "";
		}
		try {
			// URLEncoder writes a space as + and a literal + as %2B, so only spaces become %20: "a
			// b+c" gives a%20b%2Bc. A typed % becomes %25 first, so "%21" typed by the user stays
			// %2521.
			return URLEncoder.encode(input, "UTF-8")
					.replace("+", "%20")
					.replace("%21", "!")
					.replace("%27", "'")
					.replace("%28", "(")
					.replace("%29", ")")
					.replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new IllegalStateException(e);
		}
	}
}
