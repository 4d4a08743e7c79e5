/*
 * One static helper that turns a double into rounded decimal text through BigDecimal.
 */
package com.welrotec.group.buy2.sdk;

import java.math.BigDecimal;

/**
 * 精确的算术运算工具类
 */
public class ArithUtils {

	/**
	 * 四舍五入: rounds v half up to scale decimal places, working on the value's decimal text so
	 * 2.675 gives 2.68, and gives the text with exactly that many places (scale 0: no point).
	 */
	public static String round(double v, int scale) {
		// toPlainString avoids exponent form: round(1.0E10, 2) gives 10000000000.00. NaN and
		// infinity throw NumberFormatException.
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
