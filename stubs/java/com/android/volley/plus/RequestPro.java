// Stand-in for the volley extension's RequestPro: a volley Request that sends a params map and calls a listener.
package com.android.volley.plus;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public abstract class RequestPro<T> extends Request<T> {
	private final Map<String, String> params;
	private final String query;
	private final Response.Listener<T> listener;

	public RequestPro(int method, String url, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, method == Method.GET ? withQuery(url, encode(params)) : url, errorListener);
		this.params = params;
		this.query = encode(params);
		this.listener = listener;
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String withQuery(String url, String query) {
		if (query.isEmpty())
			return url;
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	public abstract boolean isMoreSync();

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	public String getCacheKey() {
		return getMethod() == Method.GET ? super.getCacheKey() : super.getCacheKey() + "?" + query;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
