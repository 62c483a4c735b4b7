package com.nortalix.meixian.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortalix.meixian.util.LayoutUtil;

/**
 * 图片轮播下方的圆点指示
 */
public class ViewSwitcherHelper {
	private static final int COLOR_NORMAL = 0x80FFFFFF;
	private static final int COLOR_CURRENT = 0xFFFFFFFF;

	private final Context mContext;
	private final LinearLayout mDotLayout;

	public ViewSwitcherHelper(Context context, LinearLayout dotLayout) {
		mContext = context;
		mDotLayout = dotLayout;
	}

	/**
	 * 重建 count 个圆点并选中 current
	 */
	public void setViewSwitcherTip(int count, int current) {
		mDotLayout.removeAllViews();
		int size = LayoutUtil.GetPixelByDIP(mContext, 6);
		int margin = LayoutUtil.GetPixelByDIP(mContext, 3);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			mDotLayout.addView(dot, lp);
		}
		setCurrent(current);
	}

	public void setCurrent(int current) {
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? COLOR_CURRENT : COLOR_NORMAL);
			((ImageView) mDotLayout.getChildAt(i)).setImageDrawable(dot);
		}
	}
}
