package com.nortalix.meixian.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class LayoutUtil {

	/**
	 * dp 转为像素
	 */
	public static int GetPixelByDIP(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static DisplayMetrics getLCDDM(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
