/*
 * Mutable user record filled one field at a time through setters: account names, phone, email,
 * password, device id, OS, model and resolution, a security question and answer, an int mobile
 * field, coordinates and an app id. Only id and name can be read back here. No setter checks its
 * value, and unset fields stay null, with 0 for the int fields.
 */
package com.nortalix.meixian.bean;

/**
 * 注册用户信息，也作为登录用户保存在本地
 */
public class RegisterUser {
	private int id;
	private String name;
	private String loginName;
	private String phoneNum;
	private String email;
	private String password;
	private String deviceId;
	private String deviceOs;
	private String deviceModel;
	private String deviceResolution;
	private String question;
	private String answer;
	private int mobile;
	/**
	 * Longitude and latitude are kept as strings; this class puts no format or range on them.
	 */
	private String longitude;
	private String latitude;
	private String appId;

	/**
	 * 0 until setId is called, since the class never assigns it otherwise.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceOs(String deviceOs) {
		this.deviceOs = deviceOs;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceResolution(String deviceResolution) {
		this.deviceResolution = deviceResolution;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setMobile(int mobile) {
		this.mobile = mobile;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
