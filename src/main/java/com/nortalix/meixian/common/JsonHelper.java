/*
 * Deserializes JSON into the generic type captured by a TypeToken, using a new Gson for each call.
 */
package com.nortalix.meixian.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonHelper {
	/**
	 * 
	 * 从json中获取对象
	 * 
	 */
	public static <T> T getResult(String jsonData, TypeToken<T> type) {
		Gson gson = new Gson();
		return gson.fromJson(jsonData, type.getType());
	}

}
