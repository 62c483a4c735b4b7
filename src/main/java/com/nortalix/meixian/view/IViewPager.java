/*
 * ViewPager that sorts each drag by its angle, so a parent scroll container gets vertical drags
 * and the pager keeps horizontal ones. onInterceptTouchEvent records the down point, classifies
 * each move and sets mHorizontalMove. onTouchEvent reads that flag to decide whether to handle the
 * events itself or hand the gesture back to the parent.
 */
package com.nortalix.meixian.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IViewPager extends ViewPager {

	// 滑动距离及坐标
	private float xDown, yDown;
	private float xMove, yMove;
	// 判断上下左右滑动
	private boolean mHorizontalMove = false;
	private boolean mVerticalMove = false;

	public IViewPager(Context context) {
		super(context);
	}

	public IViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = true;
		// Blocks parent interception on every event; the parent gets it back only through the
		// vertical branch or onTouchEvent.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = ev.getX();
			yDown = ev.getY();
			// Reset on each down so a horizontal decision from an earlier gesture does not carry
			// over.
			mHorizontalMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = ev.getX();
			yMove = ev.getY();

			// 上下滑动状态
			int distanceX = (int) (xMove - xDown);
			int distanceY = (int) (yMove - yDown);
			// Angle from the horizontal. dx 10, dy 20 gives about 63.4°, which is vertical; equal
			// dx and dy give 45°, which counts as horizontal.
			if (getTrackerAngle(distanceX, distanceY) > 45) {
				mVerticalMove = true;
				getParent().requestDisallowInterceptTouchEvent(false);
				// Returns true without calling super, so the pager takes the gesture; its
				// onTouchEvent then releases the parent because mHorizontalMove is false.
				return b;
			} else {
				mHorizontalMove = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		b = super.onInterceptTouchEvent(ev);
		return b;
	}

	double getTrackerAngle(int xDistance, int yDistance) {
		double x = Math.abs(xDistance);
		double y = Math.abs(yDistance);
		// The absolute values fold every direction into 0–90 degrees.
		return Math.atan2(y, x) / Math.PI * 180;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b = false;
		// The pager handles touches only after a horizontal move was detected in this gesture.
		// Otherwise it returns false and lets the parent take over.
		if (mHorizontalMove == true) {
			getParent().requestDisallowInterceptTouchEvent(true);
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if ((ev.getAction() == MotionEvent.ACTION_UP)
					|| (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
				// Ending the gesture lets the parent intercept again.
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			b = super.onTouchEvent(ev);
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		return b;
	}
}
