/*
 * open and close animate the content's translation and report real state changes.
 * onInterceptTouchEvent decides when a touch becomes a drag; onTouchEvent then moves the content
 * with the finger and settles it on release. mLastX is shared between the two touch methods, and
 * mIsOpen changes only in moveTo.
 */
package com.nortalix.meixian.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two children: the menu (first) and the content (second, drawn on top). Opening slides the
 * content right by the menu width, four fifths of this layout's width. While sliding is enabled a
 * horizontal drag moves the content and is settled open or closed on release; the listener may
 * keep a touch from being taken for a drag.
 */
public class MainLeftSliderLayout extends ViewGroup {
	private OnLeftSliderLayoutStateListener mListener;
	private boolean mIsOpen;
	private boolean mEnableSlide = true;
	private final int mTouchSlop;
	/**
	 * X of the previous touch event; each move adds only the change since then.
	 */
	private float mLastX;

	public interface OnLeftSliderLayoutStateListener {
		void OnLeftSliderLayoutStateChanged(boolean bIsOpen);

		boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev);
	}

	public MainLeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnLeftSliderLayoutListener(OnLeftSliderLayoutStateListener listener) {
		mListener = listener;
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	public void open() {
		moveTo(true);
	}

	public void close() {
		moveTo(false);
	}

	public void enableSlide(boolean enable) {
		mEnableSlide = enable;
	}

	private int getMenuWidth() {
		// Depends on the measured width, so it is 0 before the first measure; a width of 1000
		// gives 800.
		return getMeasuredWidth() * 4 / 5;
	}

	private View getContent() {
		return getChildAt(1);
	}

	private void moveTo(boolean open) {
		// The animation starts from the current translation, so after a drag the content slides on
		// from where the finger left it.
		getContent().animate().translationX(open ? getMenuWidth() : 0);
		// The listener hears only real changes; closing an already closed layout just animates
		// again.
		if (mIsOpen != open) {
			mIsOpen = open;
			if (mListener != null) {
				mListener.OnLeftSliderLayoutStateChanged(open);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Must come before measuring the children because getMenuWidth reads the measured width.
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY), exactHeight);
		getContent().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		getChildAt(0).layout(0, 0, getMenuWidth(), b - t);
		// Both children start at the left edge; only the content's translation reveals the menu
		// beneath it.
		getContent().layout(0, 0, r - l, b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The listener returning false leaves this touch to the children.
		if (!mEnableSlide || (mListener != null && !mListener.OnLeftSliderLayoutInterceptTouch(ev))) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is the start point for the slop check and for the first drag step.
			mLastX = ev.getX();
		}
		// Only a move past the touch slop from the down point is taken: with a slop of 8, moving 9
		// pixels starts the drag.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnableSlide) {
			return false;
		}
		View content = getContent();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float x = content.getTranslationX() + ev.getX() - mLastX;
			// Clamped to 0..menu width, so the content never goes past open or left of closed.
			content.setTranslationX(Math.max(0, Math.min(getMenuWidth(), x)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles at half the menu width: with an 800 menu, releasing at 450 opens and at 400
			// closes.
			moveTo(content.getTranslationX() > getMenuWidth() / 2);
			break;
		}
		// Updated for every event so the next move adds only the new change.
		mLastX = ev.getX();
		// Consuming every event keeps the gesture coming here until it ends.
		return true;
	}
}
