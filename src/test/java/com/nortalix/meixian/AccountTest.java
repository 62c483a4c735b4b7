package com.nortalix.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.newuc.HomeActivity;
import com.nortalix.meixian.newuc.SettingsActivity;
import com.nortalix.meixian.ui.activity.RegisterActivity;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.util.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestBackend {
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Clicks a view of the right menu and returns the intent it started for a result. */
    static Intent menuClick(HomeActivity home, int id) {
        home.findViewById(R.id.menu_right).findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    static String header(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txt_getpwd1)).getText().toString();
    }

    private static UserLoginActivity loginScreen(HomeActivity home, Intent[] started) {
        started[0] = menuClick(home, R.id.main_page_userico1);
        return Robolectric.buildActivity(UserLoginActivity.class, started[0]).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void login(UserLoginActivity login, String name, String pwd) {
        type(login, R.id.user_loginname, name);
        type(login, R.id.user_loginpwd, pwd);
        login.findViewById(R.id.main_page_dologin).performClick();
    }

    @Test
    public void loginFromRightMenuSavesUserAndShowsName() {
        HomeActivity home = home();
        assertEquals("用户登录", header(home));
        Intent[] started = new Intent[1];
        UserLoginActivity login = loginScreen(home, started);
        login(login, "", "123456");
        assertEquals(login.getString(R.string.error_username), ShadowToast.getTextOfLatestToast());
        login(login, "test", "");
        assertEquals(login.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());

        login(login, "test", "123456");
        TestBackend.await(login::isFinishing);
        assertTrue(TestBackend.received("loginIn", "loginName", "test", "password", MD5_123456, "?", "null"));
        assertEquals("恭喜，登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(GlobalConfig.SUCCESS, shadowOf(login).getResultCode());
        assertEquals(1, UserReq.getInstance().getLoginUserInfo().getId());
        shadowOf(home).receiveResult(started[0], GlobalConfig.SUCCESS, null);
        assertEquals("测试", header(home));
    }

    @Test
    public void loginWithWrongPasswordFails() {
        UserLoginActivity login = loginScreen(home(), new Intent[1]);
        login(login, "test", "654321");
        TestBackend.await(() -> "对不起，登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserReq.getInstance().isLogin());
    }

    @Test
    public void registerChecksFieldsStoresUserAndLogsIn() {
        UserLoginActivity login = loginScreen(home(), new Intent[1]);
        login.findViewById(R.id.registernow).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        Object[][] steps = {{R.id.txt_reg_username, "reg400", "登录名不能为空"}, {R.id.txt_reg_name, "注册四百", "姓名不能为空"},
                {R.id.txt_reg_email, "r@x.cn", "邮箱地址不能为空"}, {R.id.txt_reg_mobile, "13900000400", "手机号不能为空"},
                {R.id.txt_reg_pwd, "12345", "密码只能是6-18位字符"}, {R.id.txt_reg_pwd, "abc123", "密码只能是6-18位字符"},
                {R.id.txt_reg_repwd, "abc123", "两次密码输入不一致"}, {R.id.txt_findpwd_question, "问", "请输入找回密码问题"},
                {R.id.txt_findpwd_answer, "答", "请输入找回密码答案"}};
        for (Object[] s : steps) {
            reg.findViewById(R.id.main_page_doregister).performClick();
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
            type(reg, (Integer) s[0], (String) s[1]);
        }
        reg.findViewById(R.id.main_page_doregister).performClick();
        assertEquals("恭喜，注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        assertEquals(GlobalConfig.SUCCESS, shadowOf(reg).getResultCode());

        JsonObject sent = null;
        for (Map<String, String> p : TestBackend.RECEIVED) {
            if ("registerUser".equals(p.get("opID")) && "null".equals(p.get("?"))) sent = JsonParser.parseString(p.get("data")).getAsJsonObject();
        }
        assertNotNull(sent);
        assertEquals("reg400", sent.get("loginName").getAsString());
        assertTrue(sent.get("deviceResolution").getAsString().matches("\\d+\\*\\d+"));
        int id = UserReq.getInstance().getLoginUserInfo().getId();
        assertTrue(id > 0);
        assertEquals(id, UserReq.getInstance().login("reg400", "e99a18c428cb38d5f260853678922e03").getId());

        shadowOf(login).receiveResult(started.intent, GlobalConfig.SUCCESS, null);
        assertTrue(login.isFinishing());
        assertEquals(GlobalConfig.SUCCESS, shadowOf(login).getResultCode());
    }

    @Test
    public void logoutFromSettingsClearsUserAndMenu() {
        UserReq.getInstance().login("test", MD5_123456);
        HomeActivity home = home();
        assertEquals("测试", header(home));
        Intent started = menuClick(home, R.id.menu_setting);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        settings.findViewById(R.id.loginout).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals(GlobalConfig.SUCCESS, shadowOf(settings).getResultCode());
        TestBackend.await(() -> !UserReq.getInstance().isLogin());
        shadowOf(home).receiveResult(started, GlobalConfig.SUCCESS, null);
        assertEquals("用户登录", header(home));
    }
}
