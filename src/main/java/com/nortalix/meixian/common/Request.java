/*
 * Volley request that decodes the response body as UTF-8 text and returns it either unchanged or
 * parsed through JsonHelper into the type given by a TypeToken. If force sync is switched on with
 * setForceSync before the response arrives, parsing also records the server's clock from the Date
 * header, which getmServerDate reads back. An error whose message is exactly "empty" becomes a
 * bare VolleyError instead of going through the parent's handling.
 */
package com.nortalix.meixian.common;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.plus.RequestPro;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class Request<T> extends RequestPro<T> {
	private final String TAG = Request.class.getSimpleName();

	private Map<String, String> params;
	/**
	 * Its raw type picks the branch in parseNetworkResponse: String returns the body text
	 * untouched, and anything else goes through JsonHelper.
	 */
	private TypeToken typeToken;
	/**
	 * Last non-empty response body. An empty body leaves the earlier value in place, which is null
	 * if nothing arrived yet, and the JSON branch parses this field rather than the fresh text.
	 */
	private String cacheDate;
	private long mServerDate;
	private boolean mIsForceSync = false;

	public Request(int method, String url, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener,
			TypeToken typeToken) {
		super(method, url, params, listener, errorListener);
		this.params = params;
		this.typeToken = typeToken;

		LogUtils.e(TAG, "================================================");
		LogUtils.e(TAG, "[url][" + url + "]");
		LogUtils.e(TAG, "================================================");
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		if (volleyError.getMessage() != null
				&& volleyError.getMessage().equals("empty"))
			return new VolleyError();
		else
			return super.parseNetworkError(volleyError);
	};

	@Override
	public boolean isMoreSync() {
		return false;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String headerdata = response.headers.get("Date");
			// Date is read only in force-sync mode. Without a Date header the device clock is
			// used, so mServerDate then holds local time.
			if (isForceSync()) {
				if (headerdata != null) {
					mServerDate = HttpHeaderParser.parseDateAsEpoch(headerdata);
				} else {
					mServerDate = System.currentTimeMillis();
				}
			}
			String jsonString = new String(response.data, "UTF-8");
			Log.e("response","====================================================");
			Log.e("response","result:  "+jsonString);
			Log.e("response","====================================================");
			if (!TextUtils.isEmpty(jsonString))
				cacheDate = jsonString;

			LogUtils.e(TAG, jsonString);
			if(typeToken.getRawType().equals(String.class)){
				return Response.success(
						(T) jsonString,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				return Response.success((T) JsonHelper.getResult(cacheDate, typeToken),
						HttpHeaderParser.parseCacheHeaders(response));
			}


		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			// Any JSON mismatch is reported as a ParseError with this fixed message, and the
			// original exception is dropped.
			return Response.error(new ParseError(new Exception("status is 0")));
		}

	}

	/**
	 * Stays 0 until a response is parsed with force sync on.
	 */
	public long getmServerDate() {
		return mServerDate;
	}

	public void setForceSync(boolean forceConnect) {
		mIsForceSync = forceConnect;
	}

	public boolean isForceSync() {
		return mIsForceSync;
	}
}
