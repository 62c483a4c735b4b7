/*
 * Read-only user record; nothing here assigns the fields, so until filled getId returns 0 and the
 * rest null.
 */
package com.nortalix.meixian.bean;

/**
 * 登录返回的用户信息
 */
public class CurUser {
	private int id;
	private String name;
	private String loginName;
	private String phoneNum;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
