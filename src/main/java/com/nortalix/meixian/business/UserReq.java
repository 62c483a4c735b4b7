/*
 * Wraps the account requests sent to the server's shared action endpoint and keeps the logged-in
 * user in shared preferences. login posts the credentials, turns a successful reply into a
 * RegisterUser and saves it under GlobalConfig.KEY_USEINFO. getLoginUserInfo and isLogin read that
 * same record back and treat an id above zero as logged in. registerUser and recordToken send
 * one-off requests whose replies are not stored. Every request carries the app key and picks the
 * server operation with an opID parameter.
 */
package com.nortalix.meixian.business;

import android.text.TextUtils;
import android.util.Log;

import com.nortalix.meixian.bean.CurUser;
import com.nortalix.meixian.bean.RegisterUser;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.GsonTools;
import com.nortalix.meixian.util.HttpClientUtil;
import com.nortalix.meixian.util.JsonResult;
import com.nortalix.meixian.util.PackageUtil;
import com.nortalix.meixian.util.SharedPreferenceUtil;
import com.nortalix.meixian.util.XHCBApplicationBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录
 * 
 */
public class UserReq {
    private static UserReq INSTANCE;

    private UserReq() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static UserReq getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserReq();
        }
        return INSTANCE;
    }

    /**
     * Shared by every call in this class and created when the class loads, before any getInstance
     * call.
     */
    static HttpClientUtil httpClientUtil = HttpClientUtil.getInstance();

    /**
     * Returns the saved user only when its id is positive, so a missing record and a record with
     * id 0 both give null.
     */
    public RegisterUser getLoginUserInfo() {
        RegisterUser curUser = (RegisterUser) SharedPreferenceUtil.getObject(XHCBApplicationBase.getInstance(),
                GlobalConfig.KEY_USEINFO, RegisterUser.class);
        return (curUser != null && curUser.getId() > 0) ? curUser : null;
    }

    public Boolean isLogin() {
        RegisterUser curUser = (RegisterUser) SharedPreferenceUtil.getObject(XHCBApplicationBase.getInstance(),
                GlobalConfig.KEY_USEINFO, RegisterUser.class);
        if (curUser != null && curUser.getId() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null without sending anything when either field is empty. It also returns null when
     * the server status is "0", when the data has no positive id, or when any step throws. A
     * non-null result has already been saved, so isLogin returns true afterwards.
     */
    public RegisterUser login(String userName, String userPassword) {
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("opID", "loginIn"));
            params.add(new BasicNameValuePair("loginName", userName));
            params.add(new BasicNameValuePair("password", userPassword));
            params.add(new BasicNameValuePair("appKey", DownloadType.APPKEY));
            String str = null;
            try {
                str = httpClientUtil.doPost(DownloadType.NEWS_LIST, params);
                if (!TextUtils.isEmpty(str)) {
                    JsonResult jResult = new JsonResult(str);
                    // A status of "0" counts as a rejected login. A null status would throw here
                    // and land in the catch below, which also ends in null.
                    if (jResult.getStatus().equalsIgnoreCase("0")) {
                        return null;
                    }
                    CurUser curUser = jResult.getData(CurUser.class);
                    if (curUser != null && curUser.getId() > 0) {
                        // Only id, phone number, name and login name are copied into the saved
                        // record; no password is set on it.
                        RegisterUser user = new RegisterUser();
                        user.setId(curUser.getId());
                        user.setPhoneNum(curUser.getPhoneNum());
                        user.setName(curUser.getName());
                        user.setLoginName(curUser.getLoginName());
                        SharedPreferenceUtil.saveObject(XHCBApplicationBase.getInstance(), GlobalConfig.KEY_USEINFO,
                                user);
                        return user;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Sends the whole user, serialized as JSON, in the data parameter. Returns null for a null
     * user, an empty reply or any exception, and the exception is dropped without logging.
     */
    public Result<String> registerUser(RegisterUser user) {
        if (user == null) {
            return null;
        }
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("opID", "registerUser"));
            params.add(new BasicNameValuePair("data", GsonTools.toJson(user)));
            params.add(new BasicNameValuePair("appKey", DownloadType.APPKEY));
            String str = httpClientUtil.doPost(DownloadType.NEWS_LIST, params);
            Log.e("注册", str);
            if (!TextUtils.isEmpty(str)) {
                Result<String> results = new Result<String>();
                return GsonTools.getObject(str, results.getClass());

            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Sends this device's id as its token with a GET request and the fixed deviceType value 2. The
     * reply is ignored, and nothing here catches what doGet throws.
     */
    public void recordToken() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("opID", "addAppToken"));
        params.add(new BasicNameValuePair("token", PackageUtil.getDeviceId()));
        params.add(new BasicNameValuePair("appKey", DownloadType.APPKEY));
        params.add(new BasicNameValuePair("deviceType", "2"));
        httpClientUtil.doGet(DownloadType.NEWS_LIST, params);
    }
}
