/*
 * Phone-number checks with precompiled patterns: one validates a whole string as a mobile number,
 * and the other finds the first phone number inside free text.
 */
package com.welrotec.group.buy2.sdk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 */
public class RegexUtils {

	/** 手机号码: 1, then 3-9, then 9 more digits */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * A phone number inside a text, not part of a longer run of digits:
	 * a mobile number, a 400/800 service number, a landline with area code
	 * (0530-5551234, 01055512345), or a local 7-8 digit number.
	 */
	private static final Pattern PHONE = Pattern.compile(
			"(?<!\\d)(1[3-9]\\d{9}"
			+ "|[48]00-?\\d{3}-?\\d{4}"
			+ "|0\\d{2,3}-?\\d{7,8}"
			+ "|\\d{7,8})(?!\\d)");

	/**
	 * 验证手机号码: 11 digits starting 13x to 19x, surrounding blanks
	 * ignored. Null is not a mobile number.
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 获取文本中的电话号码: the first phone number found in the text, as
	 * written (a dash inside it is kept). "" when there is none.
	 */
	public static String getCheckNum(String text) {
		if (text == null) {
			return "";
		}
		Matcher matcher = PHONE.matcher(text);
		// The lookarounds reject any match inside a longer run of digits. In "call 4008001234" the
		// 400 branch matches 4008001234, while a nine-digit run such as 123456789 matches nothing
		// and gives "".
		return matcher.find() ? matcher.group(1) : "";
	}
}
