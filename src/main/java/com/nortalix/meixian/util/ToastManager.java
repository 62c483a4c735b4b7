package com.nortalix.meixian.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
	private static ToastManager instance;
	private final Context mContext;

	private ToastManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized ToastManager getInstance(Context context) {
		if (instance == null) {
			instance = new ToastManager(context);
		}
		return instance;
	}

	public void makeToast(String text) {
		makeToast(text, false);
	}

	/**
	 * @param isLong true 时显示较长时间
	 */
	public void makeToast(String text, boolean isLong) {
		makeToast(text, isLong, false);
	}

	/**
	 * @param center true 时显示在屏幕中间
	 */
	public void makeToast(String text, boolean isLong, boolean center) {
		if (text == null) {
			return;
		}
		Toast toast = Toast.makeText(mContext, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		if (center) {
			toast.setGravity(android.view.Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
}
