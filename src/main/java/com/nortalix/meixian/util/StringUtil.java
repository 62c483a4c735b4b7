package com.nortalix.meixian.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 返回 input 中第一个匹配 regex 的字符串，没有则返回 ""
	 */
	public static String findString(String regex, String input, boolean ignoreCase) {
		Matcher m = Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(input);
		return m.find() ? m.group() : "";
	}
}
