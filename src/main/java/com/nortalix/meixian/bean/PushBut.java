/*
 * Holds a switch button's image view, a drawable resource and the on/off tag; only the tag can be
 * read back or changed.
 */
package com.nortalix.meixian.bean;

import android.widget.ImageView;

/**
 * 推送开关按钮状态（tag：1 接收消息，0 不接收）
 */
public class PushBut {
	private ImageView button;
	private int drawableRes;
	private int tag;

	public PushBut(ImageView button, int drawableRes, int tag) {
		this.button = button;
		this.drawableRes = drawableRes;
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
