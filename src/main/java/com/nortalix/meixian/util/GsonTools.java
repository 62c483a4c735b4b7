package com.nortalix.meixian.util;

import com.google.gson.Gson;

public class GsonTools {

	public static <T> T getObject(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	/**
	 * 对象转为 JSON 字符串
	 */
	public static String toJson(Object obj) {
		return new Gson().toJson(obj);
	}
}
