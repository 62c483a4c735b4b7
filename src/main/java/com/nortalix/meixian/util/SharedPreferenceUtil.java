package com.nortalix.meixian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 读写；对象以 JSON 保存在默认文件中
 */
public class SharedPreferenceUtil {
	private static final String FILE_OBJECT = "objects";

	private static SharedPreferences getPrefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static Object getObject(Context context, String key, Class<?> cls) {
		String json = getPrefs(context, FILE_OBJECT).getString(key, null);
		return json == null ? null : new Gson().fromJson(json, cls);
	}

	public static void saveObject(Context context, String key, Object obj) {
		getPrefs(context, FILE_OBJECT).edit().putString(key, new Gson().toJson(obj)).commit();
	}

	public static void clearObject(Context context, String key) {
		getPrefs(context, FILE_OBJECT).edit().remove(key).commit();
	}

	/**
	 * 不存在时返回 ""
	 */
	public static String getStringValueByKey(Context context, String file, String key) {
		return getPrefs(context, file).getString(key, "");
	}

	public static void saveValue(Context context, String file, String key, String value) {
		getPrefs(context, file).edit().putString(key, value).commit();
	}
}
