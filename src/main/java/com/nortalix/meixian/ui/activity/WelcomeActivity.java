/*
 * Initialises the PushManager push service, shows the welcome layout and, after a 2 second delay,
 * opens either HomeActivity or the first setup screen. The choice depends on the KEY_HASINIT flag
 * in the GlobalConfig.FILE_SYSTEM preferences. The first launch writes "1" and goes to
 * InitActivity_1, and any later launch that reads "1" goes straight to HomeActivity.
 */
package com.nortalix.meixian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.nortalix.meixian.R;
import com.nortalix.meixian.newuc.HomeActivity;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.SharedPreferenceUtil;
import com.nortalix.meixian.util.XHCBApplicationBase;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 个推 */
		PushManager.getInstance().initialize(this.getApplicationContext());
		setContentView(R.layout.welcome);
		Goto();
	}

	private void Goto() {
		/*
		 * 延迟进入初始化或者主界面
		 */
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The timer is one-shot: cancelling it here ends the timer thread after this
				// single run.
				timer.cancel();
				if (SharedPreferenceUtil.getStringValueByKey(
						XHCBApplicationBase.getInstance(),
						GlobalConfig.FILE_SYSTEM,
						GlobalConfig.KEY_HASINIT).equalsIgnoreCase(
						"1")) {
					gotoMain();
				} else {
					gotoInit();
				}
			}
		};
		// The task runs after 2000 ms on the Timer's background thread, not on the main thread.
		timer.schedule(task, 2000);
	}

	private void gotoMain() {
		Intent main = new Intent(this, HomeActivity.class);
		startActivity(main);
		finish();
	}

	private void gotoInit() {
		SharedPreferenceUtil.saveValue(
				XHCBApplicationBase.getInstance(),
				GlobalConfig.FILE_SYSTEM,
				GlobalConfig.KEY_HASINIT, "1");
		Intent initPage = new Intent(this, InitActivity_1.class);
		startActivity(initPage);
		finish();
	}

}
