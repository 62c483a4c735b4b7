/*
 * Slides a pair of subclass-supplied views sideways by moving the left view's left margin between
 * two edges. onActivityCreated fixes the call order: the subclass creates both views, their widths
 * and the edges are worked out from the screen width and the subclass paddings, and then the
 * subclass hooks findViews, initViewData and setViewActions run. ScrollTask steps the margin on a
 * background thread, pushes each step to the UI thread and settles on an edge. While userVisible
 * is false, scrolling and the margin setters do nothing.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.nortalix.meixian.util.LayoutUtil;

public abstract class ScrollFragment extends Fragment {

	public static final int SNAP_VELOCITY = 200;

	public static final int SCROLL_SPEED = 25;

	public static final int CONTENT_WIDTH_WHEN_SHOW_MENU = 40;

	private Activity mContext = null;

	private int leftEdge;
	private int rightEdge = 0;
	private int screenWidth;
	private int leftViewRightPadding = 0;
	private int rightViewLeftPadding;

	
	private LinearLayout.LayoutParams leftViewParams;

	private LinearLayout.LayoutParams rightViewParams;

	private View leftView;

	private View rightView;

	private boolean isLeftViewVisible;

	private boolean userVisible = true;

	/**
	 * Activity 创建受管状态
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContext = getActivity();
		// The views must exist before initScrollValues, which reads their layout params; swapping
		// these calls would dereference null views.
		initScrollView();
		initScrollValues();
		findViews();

		initViewData();

		setViewActions();

	}

	protected void initScrollValues() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		initLeftViewValues();

		initRightViewValues();

		// With a 1080 px screen and both paddings at 120, the left view is 960 wide and leftEdge
		// is 120 - 960 = -840, so only its last 120 px stay on screen.
		leftEdge = rightViewLeftPadding - leftViewParams.width;
		rightEdge = 0;

		// The start position is decided once here, and isLeftViewVisible is set to match so the
		// visibility getters agree before any scroll.
		leftViewParams.leftMargin = isBeginAtLeft() ? rightEdge : leftEdge;

		isLeftViewVisible = isBeginAtLeft();
	}

	private void initRightViewValues() {
		// 初始化rightView的左padding
		rightViewLeftPadding = initRightViewLeftPadding();
		// 获取rightView布局参数
		rightViewParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
		rightViewParams.width = screenWidth - rightViewLeftPadding;
	}

	private void initLeftViewValues() {

		// 初始化leftView的右padding
		leftViewRightPadding = initLeftViewRightPadding();
		// 获取leftView布局参数
		leftViewParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
		// 设置leftView的宽度为屏幕宽度减去右padding
		leftViewParams.width = screenWidth - leftViewRightPadding;
	}

	/**
	 * 初始化子类左布局 初始化子类右布局
	 */
	protected void initScrollView() {
		rightView = initRightView();
		leftView = initLeftView();

	}

	public int getLeftEdge() {
		return leftEdge;
	}

	public void setLeftEdge(int leftEdge) {
		this.leftEdge = leftEdge;
	}

	public int getRightEdge() {
		return rightEdge;
	}

	public void setRightEdge(int rightEdge) {
		this.rightEdge = rightEdge;
	}

	protected void initValues() {

	}

	abstract protected View initLeftView();

	abstract protected View initRightView();

	abstract protected int initLeftViewRightPadding();

	abstract protected int initRightViewLeftPadding();

	/**
	 * 返回此Fragment在初始状态下是否显示左布局
	 * 
	 * @return
	 */
	abstract protected boolean isBeginAtLeft();

	/**
	 * 查找页面控件
	 */
	abstract protected void findViews();

	/**
	 * 设置页面数据
	 */
	abstract protected void initViewData();

	/**
	 * 设置页面对象的事件响应
	 */
	abstract protected void setViewActions();

	/**
	 * 滚动任务，以指定速度增加左margin，实现菜单栏的伸缩移动
	 * 
	 */
	
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * PARAM0 要增加的左margin值
		 */
		@Override
		protected Integer doInBackground(Integer... speed) {
			int leftMargin = leftViewParams.leftMargin;

			// 不可见时不执行后台的滚动
			if (!isUserVisible())
				return leftMargin;

			// 根据传入的speed来滚动界面，超出左右边界时跳出循环。
			while (true) {
				// Each pass moves by the signed step and stops once it passes an edge, clamping to
				// it. With a 50 px step from -840, the published margins run -790, -740 … -40,
				// sixteen frames about 20 ms apart; then 10 overshoots and is clamped to 0, which
				// onPostExecute applies. A zero step never reaches an edge, so callers must pass a
				// non-zero value.
				leftMargin = leftMargin + speed[0];
				if (leftMargin > rightEdge) {
					leftMargin = rightEdge;
					break;
				}
				if (leftMargin < leftEdge) {
					leftMargin = leftEdge;
					break;
				}
				publishProgress(leftMargin);
				sleep(20);
			}
			// A positive step means the left view was brought in; the flag is set even when the
			// margin already sat on an edge and the loop ended at once.
			isLeftViewVisible = speed[0] > 0 ? true : false;
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			leftViewParams.leftMargin = leftMargin[0];
			leftView.setLayoutParams(leftViewParams);

		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			leftViewParams.leftMargin = leftMargin;
			leftView.setLayoutParams(leftViewParams);
			
			
		}
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getLeftViewPadding() {
		return leftViewRightPadding;
	}

	public void setLeftViewPadding(int menuPadding) {
		this.leftViewRightPadding = menuPadding;
	}

	public LinearLayout.LayoutParams getLeftViewParams() {
		return leftViewParams;
	}

	public void setLeftViewParamsLeft(int nLeft) {
		// While not user-visible the change is dropped, and the new margin is not applied to the
		// view until setLeftViewLayoutParams is called.
		if (isUserVisible())
			this.leftViewParams.leftMargin = nLeft;
	}

	public void setLeftViewParamsRight(int nRight) {
		if (isUserVisible())
			this.leftViewParams.rightMargin = nRight;
	}

	protected void scrollToLeftView() {
		// A positive step grows the margin toward rightEdge, bringing the left view in.
		new ScrollTask().execute(LayoutUtil.GetPixelByDIP(mContext, SCROLL_SPEED));
	}

	protected void scrollToRightView() {

		// A negative step shrinks the margin toward leftEdge, revealing the right view.
		new ScrollTask().execute(-LayoutUtil.GetPixelByDIP(mContext, SCROLL_SPEED));

	}

	public boolean isUserVisible() {
		return userVisible;
	}

	/**
	 * setUserVisible 设置为不可见时滚动失效
	 * 
	 * @param isVisible
	 *            void
	 */
	protected void setUserVisible(boolean isVisible) {
		this.userVisible = isVisible;
	}

	private void sleep(long millsec) {// 休眠
		try {
			// An interrupt is only logged; the scroll loop goes on to its next step.
			Thread.sleep(millsec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected boolean isLeftViewVisible() {
		return isLeftViewVisible;
	}

	protected boolean isRightViewVisible() {
		return !isLeftViewVisible;
	}

	/**
	 * 将当前布局参数应用到leftView
	 */
	protected void setLeftViewLayoutParams() {
		leftView.setLayoutParams(getLeftViewParams());
	}
}
