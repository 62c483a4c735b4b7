/*
 * Generic envelope of a string status and typed data; a missing status counts as failure.
 */
package com.nortalix.meixian.bean;

/**
 * 服务端返回的通用结构，status 为 "1" 表示成功
 */
public class Result<T> {
	private String status;
	private T data;

	public T getData() {
		return data;
	}

	public boolean isSuccess() {
		// Comparing from the literal makes a null status return false rather than throw.
		return "1".equals(status);
	}
}
