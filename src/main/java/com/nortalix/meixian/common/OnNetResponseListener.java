package com.nortalix.meixian.common;

/**
 * 
 * 网络请求回调接口
 * 
 */
public interface OnNetResponseListener {

	/**
	 * 
	 * 请求成功
	 * 
	 */
	<T> void onSuccess(Parsing type, T result);

	/**
	 * 
	 * 请求失败
	 * 
	 */
	void onFailed(Parsing type, String msg);
}
