package com.nortalix.meixian.newuc;

import android.view.MotionEvent;

/**
 * 首页动画实现类，主要为处理触屏幕事件后界面的变化拦截接口
 */
public interface HomeContentInterActor {
	/**
	 * 界面拦截动画数据：渐变等
	 */
	public void onHide();
	/**
	 * 界面恢复数据：渐变等
	 */
	public void onShow();
	/**
	 * 触屏事件是否拦截实现
	 * @param event
	 * @param distanceX
	 * @return
	 */
	public boolean isTouchIntercept(MotionEvent event,int distanceX);
}
