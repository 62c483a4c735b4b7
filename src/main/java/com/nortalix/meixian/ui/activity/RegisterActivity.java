/*
 * Collects registration details from the form, validates them and submits them through UserReq
 * when the register button is clicked. onCreate binds the annotated view fields with
 * ViewMappingUtil, so every view field is null until that call. onClick then runs checkInput,
 * builds a RegisterUser with buildUserInfo and sends it. On success the user, with the id the
 * server returned, is stored in shared preferences. The activity then finishes with
 * GlobalConfig.SUCCESS, which a caller that used startActivityForResult can act on.
 */
package com.nortalix.meixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.authentication.BaseActivity;
import com.nortalix.meixian.bean.RegisterUser;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.FileManager;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.PackageUtil;
import com.nortalix.meixian.util.SharedPreferenceUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;
import com.nortalix.meixian.util.XHCBApplicationBase;

/**
 * @desc 用户注册界面
 */
@ViewMapping(id = R.layout.user_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView returnBtn;
	@ViewMapping(id = R.id.right_Btn)
	private ImageView zanBtn;
	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextview;

	/** 用户填写的登录用户名 */
	@ViewMapping(id = R.id.txt_reg_username)
	private EditText reg_username;
	/** 用户填写的姓名 */
	@ViewMapping(id = R.id.txt_reg_name)
	private EditText reg_name;
	/** 用户填写的电子邮箱 */
	@ViewMapping(id = R.id.txt_reg_email)
	private EditText reg_email;
	/** 用户填写的手机号码 */
	@ViewMapping(id = R.id.txt_reg_mobile)
	private EditText reg_mobile;
	/** 用户填写的登录密码 */
	@ViewMapping(id = R.id.txt_reg_pwd)
	private EditText reg_pwd;
	/** 用户填写的登录密码确认 */
	@ViewMapping(id = R.id.txt_reg_repwd)
	private EditText reg_repwd;
	/** 用户填写的忘记密码问题 */
	@ViewMapping(id = R.id.txt_findpwd_question)
	private EditText reg_findpwd_question;
	/** 用户填写的忘记密码问题答案 */
	@ViewMapping(id = R.id.txt_findpwd_answer)
	private EditText reg_findpwd_answer;

	/** 注册新用户按钮 */
	@ViewMapping(id = R.id.main_page_doregister)
	private Button main_page_doregister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initTopbar and the listener setup, because both dereference the fields
		// this call fills in.
		ViewMappingUtil.mapView(this, this);
		initTopbar();
		main_page_doregister.setOnClickListener(this);
	}

	/**
	 * 加载顶部导航栏内容
	 */
	private void initTopbar() {
		zanBtn.setVisibility(View.INVISIBLE);
		returnBtn.setImageResource(R.drawable.btn_back);
		returnBtn.setOnClickListener(this);
		titleTextview.setText("注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_returnBtn:
			this.finish();
			break;
		case R.id.main_page_doregister:
			try {
				// checkInput shows its own toast when it fails, so nothing more is reported here
				// when it returns false.
				if (checkInput()) {
					RegisterUser user = buildUserInfo();
					// The returned Result leads to one of three outcomes: success, a failure that
					// carries a message in its data, or a generic failure.
					Result<String> isOK = UserReq.getInstance()
							.registerUser(user);
					if (isOK != null && isOK.isSuccess()) {
						// On success the data string holds the new user's id, e.g. "42" becomes
						// 42; a non-numeric value throws NumberFormatException, which lands in the
						// catch below as "注册失败" and nothing is saved.
						user.setId(Integer.valueOf(isOK.getData()));
						SharedPreferenceUtil
								.saveObject(
										XHCBApplicationBase.getInstance(),
										GlobalConfig.KEY_USEINFO,
										user);
						ToastManager.getInstance(this).makeToast("恭喜，注册成功");
						// UserLoginActivity looks for this result code on request 1 and then
						// finishes itself as well.
						this.setResult(GlobalConfig.SUCCESS);
						this.finish();

					} else if (isOK != null && !isOK.isSuccess()
							&& !TextUtils.isEmpty(isOK.getData())) {
						ToastManager.getInstance(this).makeToast(
								isOK.getData());
					} else {
						ToastManager.getInstance(this).makeToast("注册失败");
					}
				}
			} catch (Exception e) {
				ToastManager.getInstance(this).makeToast("注册失败");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 对用户填写信息进行校验
	 * 
	 * @return Boolean 校验是否通过
	 */
	private Boolean checkInput() {
		// Checks run in form order and stop at the first failure, so only one message is shown per
		// click.
		if (TextUtils.isEmpty(String.valueOf(reg_username.getText()))) {
			ToastManager.getInstance(this).makeToast("登录名不能为空");
			return false;
		}
		if (TextUtils.isEmpty(String.valueOf(reg_name.getText()))) {
			ToastManager.getInstance(this).makeToast("姓名不能为空");
			return false;
		}
		if (TextUtils.isEmpty(String.valueOf(reg_email.getText()))) {
			ToastManager.getInstance(this).makeToast("邮箱地址不能为空");
			return false;
		}
		if (TextUtils.isEmpty(String.valueOf(reg_mobile.getText()))) {
			ToastManager.getInstance(this).makeToast("手机号不能为空");
			return false;
		}
		String pwdString = String.valueOf(reg_pwd.getText());
		// The length bounds are inclusive: 6 and 18 characters pass, while a 5-character value
		// such as "abc12", or a 19-character one, is rejected.
		if (TextUtils.isEmpty(pwdString) || pwdString.length() < 6
				|| pwdString.length() > 18) {
			ToastManager.getInstance(this).makeToast("密码只能是6-18位字符");
			return false;
		}
		String repwdString = String.valueOf(reg_repwd.getText());
		// Compared as plain text before hashing; the confirmation value itself is never sent.
		if (!pwdString.equals(repwdString)) {
			ToastManager.getInstance(this).makeToast("两次密码输入不一致");
			return false;
		}
		if (TextUtils.isEmpty(String.valueOf(String.valueOf(reg_findpwd_question
				.getText())))) {
			ToastManager.getInstance(this).makeToast("请输入找回密码问题");
			return false;
		}

		if (TextUtils.isEmpty(String.valueOf(String.valueOf(reg_findpwd_answer
				.getText())))) {
			ToastManager.getInstance(this).makeToast("请输入找回密码答案");
			return false;
		}
		return true;
	}

	private RegisterUser buildUserInfo() {
		RegisterUser user = new RegisterUser();
		user.setEmail(String.valueOf(reg_email.getText()));
		user.setLoginName(String.valueOf(reg_username.getText()));
		user.setName(String.valueOf(reg_name.getText()));

		// Only the FileManager.MD5 result of the password leaves this screen; UserLoginActivity
		// applies the same step at login, so the two values match.
		user.setPassword(FileManager.MD5(String.valueOf(reg_pwd.getText())));
		user.setPhoneNum(String.valueOf(reg_mobile.getText()));
		user.setDeviceId(PackageUtil.getDeviceId());
		user.setDeviceOs(PackageUtil.getSysVersion());
		user.setAnswer(String.valueOf(reg_findpwd_answer.getText()));
		user.setDeviceModel(PackageUtil.getDeviceType());
		// Resolution is the width and then the height in pixels, joined by "*"; e.g. a 1080 by
		// 1920 display gives "1080*1920".
		user.setDeviceResolution(getResources().getDisplayMetrics().widthPixels + "*" + getResources().getDisplayMetrics().heightPixels);
		user.setQuestion(String.valueOf(reg_findpwd_question.getText()));
		user.setMobile(0);
		user.setLongitude("");
		user.setLatitude("");
		user.setAppId("d0043");
		return user;
	}

}
