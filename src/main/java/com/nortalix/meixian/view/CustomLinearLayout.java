package com.nortalix.meixian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHidden(boolean hidden) {
		setVisibility(hidden ? GONE : VISIBLE);
	}
}
