/*
 * Panes are added invisible and made visible only when shown; toggle tracks the showing pane in
 * mShownView and drives the centre view's translation.
 */
package com.nortalix.meixian.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds a left and a right pane of the align width under a full-size centre view. Showing a pane
 * slides the centre view aside; asking for the shown pane again slides it back.
 * setAlignScreenWidth must come before setLeftView/setRightView, and setCenterView last.
 */
public class SlidingMenuInRelaLayout extends RelativeLayout {
	private int mAlignScreenWidth;
	private View mLeftView;
	private View mRightView;
	private View mCenterView;
	private View mShownView;

	public SlidingMenuInRelaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlignScreenWidth(int width) {
		mAlignScreenWidth = width;
	}

	public void setLeftView(View view) {
		mLeftView = addPane(view, ALIGN_PARENT_LEFT);
	}

	public void setRightView(View view) {
		mRightView = addPane(view, ALIGN_PARENT_RIGHT);
	}

	public void setCenterView(View view) {
		mCenterView = view;
		// Added last, so it is drawn over both panes.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showLeftView() {
		toggle(mLeftView, mRightView, mAlignScreenWidth);
	}

	public void showRightView() {
		toggle(mRightView, mLeftView, -mAlignScreenWidth);
	}

	private View addPane(View view, int rule) {
		// The width is read now, which is why setAlignScreenWidth must come first; left at 0, the
		// pane gets zero width.
		LayoutParams lp = new LayoutParams(mAlignScreenWidth, LayoutParams.MATCH_PARENT);
		lp.addRule(rule);
		view.setVisibility(INVISIBLE);
		addView(view, lp);
		return view;
	}

	private void toggle(View show, View hide, int offset) {
		// Closing leaves the pane visible; it is hidden only when the other pane is shown.
		if (mShownView == show) {
			mShownView = null;
			mCenterView.animate().translationX(0);
		} else {
			mShownView = show;
			show.setVisibility(VISIBLE);
			hide.setVisibility(INVISIBLE);
			// With 600-pixel panes, left gives 600, right gives -600, and asking for the right
			// again returns to 0.
			mCenterView.animate().translationX(offset);
		}
	}
}
