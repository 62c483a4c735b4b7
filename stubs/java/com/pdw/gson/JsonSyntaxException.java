// Stand-in for the com.pdw.gson repackaged Gson's JsonSyntaxException: wraps Google Gson's.
package com.pdw.gson;

public class JsonSyntaxException extends RuntimeException {
	public JsonSyntaxException(Throwable cause) {
		super(cause);
	}
}
