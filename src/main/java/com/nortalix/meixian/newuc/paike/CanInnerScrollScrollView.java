/*
 * A ScrollView whose intercept test compares each touch's raw screen Y with the on-screen visible
 * bounds of the registered inner view, recomputed on every event; with no inner view it behaves
 * like its parent.
 */
package com.nortalix.meixian.newuc.paike;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView，调用setInnerScrollView设置内部可滚动的View后，
 * 触摸落在该View范围内时不拦截事件，由内部View自行滚动
 *
 */
public class CanInnerScrollScrollView extends ScrollView {
	
	//可滚动的控件
	private View innerScrollView;
	
	public CanInnerScrollScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CanInnerScrollScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanInnerScrollScrollView(Context context) {
		super(context);
	}
	
	public void setInnerScrollView(View view) {
		this.innerScrollView = view;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (null != innerScrollView) {
			Rect outRect = new Rect();
			innerScrollView.getGlobalVisibleRect(outRect);
			// Both bounds are exclusive and X is ignored: with the inner view visible from y=400
			// to y=900, a touch at y=650 anywhere across the width goes to the child, while y=400
			// does not.
			if (ev.getRawY() > outRect.top && ev.getRawY() < outRect.bottom) {
				return false;
			} 
		}
		return super.onInterceptTouchEvent(ev);
	}

}
