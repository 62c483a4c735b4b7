package com.nortalix.meixian.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
	private static KeyboardManager instance;

	public static synchronized KeyboardManager getStance() {
		if (instance == null) {
			instance = new KeyboardManager();
		}
		return instance;
	}

	public void hidenSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}
}
