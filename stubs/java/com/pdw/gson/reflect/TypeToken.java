// Stand-in for the com.pdw.gson repackaged Gson's TypeToken: reads the type argument of an anonymous subclass.
package com.pdw.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
	private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	public Type getType() {
		return type;
	}

	public Class<?> getRawType() {
		return com.google.gson.reflect.TypeToken.get(type).getRawType();
	}
}
