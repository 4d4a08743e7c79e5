/*
 * Calendar and Date helpers that compare dates by era, year and day of year, so the time of day
 * never matters. The Date overloads wrap their argument in a default-zone Calendar and delegate.
 * isToday and isYesterday compare against the current time, and getCurrentDay formats today.
 */
package com.welrotec.group.buy2.sdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// 日期时间工具类
public class DateUtils {

	/**
	 * 获取指定日期的前一天
	 */
	public static Calendar getDayBefore(Calendar calendar) {
		// Mutates and returns the calendar passed in; stepping back from January 1 gives December
		// 31 of the previous year.
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return calendar;
	}

	/**
	 * 判断二个时间是否在同一个公历年内的同一天
	 */
	public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
		return (calendar1.get(Calendar.ERA) == calendar2
				.get(Calendar.ERA))
				&& (calendar1.get(Calendar.YEAR) == calendar2
						.get(Calendar.YEAR))
				&& (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2
						.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * 判断二个时间是否在同一个公历年内的同一天
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		calendar1.setTime(date1);
		calendar2.setTime(date2);
		return isSameDay(calendar1, calendar2);
	}

	/**
	 * 判断给定日期是否在同一公历年内的今天
	 */
	public static boolean isToday(Calendar calendar) {
		return isSameDay(Calendar.getInstance(), calendar);
	}

	/**
	 * 判断给定日期是否在同一公历年内的今天
	 */
	public static boolean isToday(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return isToday(calendar);
	}

	/**
	 * 判断给定日期是否在同一公历年内的昨天
	 */
	public static boolean isYesterday(Calendar calendar) {
		// A fresh instance is passed because getDayBefore changes its argument in place.
		return isSameDay(DateUtils.getDayBefore(Calendar.getInstance()),
				calendar);
	}

	/**
	 * 判断给定日期是否在同一公历年内的昨天
	 */
	public static boolean isYesterday(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return isYesterday(calendar);
	}

	/**
	 * 获取当前日期: today in the default time zone as yyyy-MM-dd
	 */
	public static String getCurrentDay() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
