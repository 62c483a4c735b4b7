/*
 * Requests are built from a Parsing value, a parameter map and a Gson TypeToken, then handed to
 * getNetData, which queues them on one Volley queue. Both callbacks pass the same Parsing value
 * back, so a single listener can tell apart several request kinds. The instance and its queue are
 * created lazily and then reused.
 */
package com.nortalix.meixian.common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 网络请求：构建 Request 并放入唯一的 RequestQueue
 */
public class Downloader {
	private static Downloader instance;
	private final Context mContext;
	private RequestQueue mRequestQueue;

	private Downloader(Context context) {
		// Keeps the application context so the singleton does not hold on to the Activity that
		// first asked for it.
		mContext = context.getApplicationContext();
	}

	public static synchronized Downloader getInstance(Context context) {
		if (instance == null) {
			instance = new Downloader(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built on first use and reused for every later request.
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
		return mRequestQueue;
	}

	public <T> Request<T> getRequest(Parsing type, Map<String, String> params,
			TypeToken typeToken, OnNetResponseListener listener) {
		// GET is the method when none is given.
		return getRequest(type, params, typeToken, listener, com.android.volley.Request.Method.GET);
	}

	/**
	 * 解析后的结果（包括 status 为失败的 Result）交给 onSuccess，网络或解析错误交给 onFailed
	 */
	public <T> Request<T> getRequest(final Parsing type, Map<String, String> params,
			TypeToken typeToken, final OnNetResponseListener listener, int method) {
		// The URL is the one DownloadType gives for this Parsing value; params and typeToken go to
		// the Request unchanged.
		return new Request<T>(method, DownloadType.getDownloadURL(type), params,
				new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						listener.onSuccess(type, response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only the error's message is passed on, not the VolleyError itself.
						listener.onFailed(type, error.getMessage());
					}
				}, typeToken);
	}

	public void getNetData(Request request) {
		// Queued requests run off the calling thread; the callbacks above fire when Volley
		// delivers the result.
		getRequestQueue().add(request);
	}
}
