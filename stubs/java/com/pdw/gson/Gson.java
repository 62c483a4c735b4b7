// Stand-in for the com.pdw.gson repackaged Gson: a thin front over Google Gson.
package com.pdw.gson;

import com.google.gson.GsonBuilder;
import com.pdw.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class Gson {
	private final com.google.gson.Gson gson = new GsonBuilder().setFieldNamingStrategy(f -> {
		SerializedName name = f.getAnnotation(SerializedName.class);
		return name != null ? name.value() : f.getName();
	}).create();

	public <T> T fromJson(String json, Type typeOfT) {
		try {
			return gson.fromJson(json, typeOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}
}
