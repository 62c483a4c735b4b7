/*
 * Formats timestamps. getFormatTime turns an age into a relative Chinese label, and the other two
 * format a millisecond timestamp with a caller-supplied SimpleDateFormat pattern.
 */
package com.nortalix.meixian.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间格式工具类
 */
public class TimeUtil {
	/**
	 * 时间戳转格式化时间
	 * @param currentTime
	 * @param postTime
	 * @return
	 */
	public static String getFormatTime(long currentTime, long postTime) {
		// currentTime is in milliseconds and postTime in seconds. For example, 1,000,000,000 ms
		// and 999,000 s give 1000 s, which prints "16分钟前".
		long time = currentTime / 1000 - postTime;
		StringBuffer timeBuffer = new StringBuffer();
		// 在一分钟之内就显示为刚刚
		if (time < 60) {
			// Also reached when postTime is later than currentTime, because time is then negative.
			timeBuffer.append("刚刚");
		} else if (time >= 60 && time < 60 * 60) {
			timeBuffer.append(time / 60).append("分钟前");
		} else if (time >= 60 * 60 && time < 60 * 60 * 24) {
			timeBuffer.append(time / (60 * 60)).append("小时前");
		} else if (time >= 60 * 60 * 24 && time < 60 * 60 * 24 * 30) {
			timeBuffer.append(time / (60 * 60 * 24)).append("天前");
		} else if (time >= 60 * 60 * 24 * 30 && time < 60 * 60 * 24 * 30 * 6) {
			timeBuffer.append(time / (60 * 60 * 24 * 30)).append("个月前");
		} else if (time >= 60 * 60 * 24 * 30 * 6) {
			// From 180 days of 30 days each (15,552,000 s) upward, shows the absolute post time in
			// the default time zone.
			timeBuffer.append(new SimpleDateFormat("yyyy-M-d HH:mm")
					.format(new Date(postTime * 1000)));
		}
		return timeBuffer.toString();
	}

	/**
	 * 功能描述:时间戳转日期格式化
	 * @param timeStamp
	 * @param format
	 * @return
	 */
	public static String formatTimeStamp(long timeStamp, String format) {
		SimpleDateFormat formatType = new SimpleDateFormat(format);
		Date date = new Date(timeStamp);
		return formatType.format(date);
	}

	public static String formatTimeStampGreenwich(long timeStamp, String format) {
		SimpleDateFormat formatType = new SimpleDateFormat(format);
		// Subtracting the zone's raw offset before formatting in that zone gives UTC wall-clock
		// time; the raw offset leaves out daylight saving.
		Date date = new Date(timeStamp - TimeZone.getDefault().getRawOffset());
		return formatType.format(date);
	}
}
