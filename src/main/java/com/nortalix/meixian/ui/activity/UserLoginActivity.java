/*
 * Takes a login name and password, checks that both are filled in and runs the login request on a
 * background thread through LoginTask. The register link opens RegisterActivity with request code
 * 1. This screen finishes with GlobalConfig.SUCCESS in two cases: when that activity returns
 * SUCCESS, or when LoginTask reports a user with a positive id. Its own caller can then treat the
 * user as signed in.
 */
package com.nortalix.meixian.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.authentication.ActionResult;
import com.nortalix.meixian.authentication.BaseActivity;
import com.nortalix.meixian.bean.RegisterUser;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.FileManager;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.KeyboardManager;
import com.nortalix.meixian.util.ViewMappingUtil;

/**
 * 用户登录界面
 * 
 */
@ViewMapping(id = R.layout.user_login)
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
	/** 登录用户名文本输入框 */
	@ViewMapping(id = R.id.user_loginname)
	private EditText txtUserName;
	/** 登录用户密码文本输入框 */
	@ViewMapping(id = R.id.user_loginpwd)
	private EditText txtUserPwd;
	/** 登录按钮 */
	@ViewMapping(id = R.id.main_page_dologin)
	private Button btnDoLogin;
	/** 注册用户文本 */
	@ViewMapping(id = R.id.registernow)
	private TextView linkRegister;
	/** 加载内容的容器控件 */
	@ViewMapping(id = R.id.redirect_webview)
	private WebView contentWebView;
	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView returnBtn;
	@ViewMapping(id = R.id.right_Btn)
	private ImageView zanBtn;
	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextview;
	/** 键盘管理器 */
	private KeyboardManager softKeyboardManager;
	private static final int COOLING_TIME = 1 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Fills the annotated view fields that initTopbar and setListener use, so it has to come
		// first.
		ViewMappingUtil.mapView(this, this);
		initTopbar();
		softKeyboardManager = KeyboardManager.getStance();
		setListener();

	}

	/**
	 * 注册监听事件
	 */
	private void setListener() {
		btnDoLogin.setOnClickListener(this);
		linkRegister.setOnClickListener(this);

	}

	/**
	 * 加载顶部导航栏内容
	 */
	private void initTopbar() {
		returnBtn.setImageResource(R.drawable.btn_back);
		returnBtn.setOnClickListener(this);
		titleTextview.setText("登录个人账户");
		zanBtn.setVisibility(View.INVISIBLE);

	}

	public void getWeather() {

	}

	/**
	 * 用户登录信息校验
	 */
	private void doLogin() {
		// Only emptiness is checked here; the first empty field gets its message, and no request
		// is sent.
		if (txtUserName.getText().length() == 0) {
			this.toast(this.getString(R.string.error_username));
		} else if (txtUserPwd.getText().length() == 0) {
			this.toast(this.getString(R.string.error_password));
		} else {
			String username = String.valueOf(txtUserName.getText());
			// The password goes through the same FileManager.MD5 step that RegisterActivity uses,
			// so the submitted value matches the one registered.
			String pwd = FileManager.MD5(String.valueOf(txtUserPwd.getText()));
			new LoginTask(username, pwd).execute();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_returnBtn:
			this.finish();
			break;
		case R.id.main_page_dologin:
			softKeyboardManager.hidenSoftKeyboard(this,
					txtUserName.getWindowToken());
			doLogin();

			break;
		case R.id.registernow:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			// Request code 1 is the value onActivityResult matches to recognise a completed
			// registration.
			startActivityForResult(registerIntent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RegisterActivity has already saved the new user, so this screen passes SUCCESS on and
		// closes without asking for credentials.
		if (1 == requestCode && GlobalConfig.SUCCESS == resultCode) {
			this.setResult(GlobalConfig.SUCCESS);
			this.finish();
		}
	}

	class AsyncLogin extends AsyncTask<String, Void, ActionResult> {
		@Override
		protected ActionResult doInBackground(String... params) {
			String username = "";
			String pwd = "";
			if (params != null) {
				if (params.length > 0) {
					username = params[0];
				}
				if (params.length > 1) {
					pwd = params[1];
				}
			}
			UserReq.getInstance().login(username, pwd);
			return null;
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			super.onPostExecute(result);

		}

	}

	/**
	 * 用户登录AsyncTask
	 */
	private class LoginTask extends AsyncTask<Void, Void, Boolean> {
		private String userName;
		private String pwd;

		public LoginTask(String userName, String pwd) {
			this.userName = userName;
			this.pwd = pwd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Runs off the main thread; a null user or an id of 0 or less counts as failure, e.g.
			// id 0 gives false.
			RegisterUser user = UserReq.getInstance().login(userName, pwd);
			
			return (user!=null && user.getId() > 0)?true:false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the toast and finish happen here rather
			// than in doInBackground.
			if (!result) {
				toast("对不起，登录失败！");
			} else {
				toast("恭喜，登录成功！");
				UserLoginActivity.this.setResult(GlobalConfig.SUCCESS);
				UserLoginActivity.this.finish();
			}
		}
	}

}
