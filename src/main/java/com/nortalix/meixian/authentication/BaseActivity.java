/*
 * Activity base class whose toast helper passes text on to the ToastManager instance got for this
 * activity.
 */
package com.nortalix.meixian.authentication;

import android.app.Activity;

import com.nortalix.meixian.util.ToastManager;

public class BaseActivity extends Activity {

	protected void toast(String text) {
		ToastManager.getInstance(this).makeToast(text);
	}
}
