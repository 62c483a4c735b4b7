/*
 * Keeps the signed-in user's token, login details and unsent post and reply drafts in a private
 * SharedPreferences file named "user", behind one shared instance built from the application
 * context. Every setter writes with commit(), so the value is on disk when the call returns. The
 * show-image switch lives in a separate file, so logOut, which wipes only "user", leaves it alone.
 * logOut also drops the shared instance, so the next getInstance call builds a fresh one.
 */
package com.nortalix.meixian.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nortalix.meixian.R;
import com.nortalix.meixian.util.ToastManager;

public class UserInfoManager {
	
	private static UserInfoManager mUserInfoManager = null;
	private Context mContext;
	private SharedPreferences mPrefs = null;

	private UserInfoManager(Context context) {
		this.mContext = context.getApplicationContext();
		mPrefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads can't both build an instance. The context only matters on the
	 * first call; later calls return the existing object.
	 */
	public synchronized static UserInfoManager getInstance(Context context) {
		if (mUserInfoManager == null) {
			mUserInfoManager = new UserInfoManager(context);
		}
		return mUserInfoManager;
	}

	/**
	 * Only clears the static reference. The next getInstance creates a new manager that reads the
	 * same file.
	 */
	public void resetUserInfo() {
		mUserInfoManager = null;
	}

	/** 登录状态 */
	public void setLoginStatus(boolean login) {
		mPrefs.edit().putBoolean("login_state", login).commit();
	}

	/**
	 * Logged-in means a non-empty token. The login_state flag written by setLoginStatus is not
	 * read here.
	 */
	public boolean isLogined() {
		return !TextUtils.isEmpty(this.getToken());
	}

	public void logOut() {
		mPrefs.edit().clear().commit();
		mPrefs = null;
		resetUserInfo();
		ToastManager.getInstance(mContext).makeToast(
				mContext.getString(R.string.logout_success), false, false);
	}

	public boolean isShowImage() {
		return mContext.getSharedPreferences("show_image", Context.MODE_PRIVATE).getBoolean("is_show_image", false);
	}

	public void setShowImage(boolean isAllow) {
		mContext.getSharedPreferences("show_image", Context.MODE_PRIVATE).edit()
				.putBoolean("is_show_image", isAllow).commit();
	}
	
	/***  论谈标题title */
	public void savePostTitle(String postTitle) {
		mPrefs.edit().putString("post_title", postTitle).commit();
	}
	
	public String getPostTitle() {
		return mPrefs.getString("post_title", "");
	}
	
	/***  论谈内容content */
	public void savePostContent(String postArticle) {
		mPrefs.edit().putString("post_content", postArticle).commit();
	}
	
	public String getPostContent() {
		return mPrefs.getString("post_content", "");
	}
	
	public void saveReplyContent(String mReplyArticle) {
		mPrefs.edit().putString("reply_content", mReplyArticle).commit();
	}
	
	public String getReplyContent() {
		return mPrefs.getString("reply_content", "");
	}
	
	/** 登录token */
	public String getToken() {
		return mPrefs.getString("token", "");
	}
	
	/**登录token */
	public void setToken(String mToken) {
		mPrefs.edit().putString("token", mToken).commit();
	}

	public void setLoginType(String name) {
		mPrefs.edit().putString("login_type", name).commit();
	}
	
	/** 保存登录用户名和密码 */
	
	public void setLoginUserName(String name) {
		mPrefs.edit().putString("login_name", name).commit();
	}
	
	public String getLoginName() {
		return mPrefs.getString("login_name", "");
	}
	
	public String getLoginPassword() {
		return mPrefs.getString("login_password", "");
	}
	
	public void setLoginPassword(String password) {
		mPrefs.edit().putString("login_password", password).commit();
	}
	
	public String getLoginPhone() {
		return mPrefs.getString("login_phone", "");
	}
	
	public void setLoginPhone(String phone) {
		mPrefs.edit().putString("login_phone", phone).commit();
	}

	/**
	 * Blanks the four login fields but keeps the token, so isLogined gives the same answer
	 * afterwards.
	 */
	public void clearLoginInfo() {
		setLoginType("");
		setLoginUserName("");
		setLoginPassword("");
		setLoginPhone("");
	}
}
