package com.nortalix.meixian.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 解析服务端返回的 {status, msg, data}
 */
public class JsonResult {
	private final JsonObject json;

	public JsonResult(String str) {
		json = JsonParser.parseString(str).getAsJsonObject();
	}

	public String getStatus() {
		return json.get("status").getAsString();
	}

	public <T> T getData(Class<T> cls) {
		JsonElement data = json.get("data");
		return new Gson().fromJson(data, cls);
	}
}
