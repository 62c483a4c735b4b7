/*
 * Lists six display styles for news items, each carrying an Integer code from 0 to 5.
 */
package com.nortalix.meixian.bean;

/**新闻展示样式
 * <整个app新闻类型 普通，专题>
 */
public enum NewsShowStyle {

	DEFAULT(0),//普通新闻无图
	SPECIAL(1),//专题新闻 
	TOP_IMAGE_DOWN_TITLE(2),//上面图片，下面标题
	SPECIAL_SINGLEIMAGE(3),//单独图片
	ONLYTEXT(4),//纯文字新闻
	PHONELIST(5);//大家的爆料

	private Integer enumValue = 0;

	NewsShowStyle(Integer value) {
		enumValue = value;
	}

	public Integer value() {
		return this.enumValue;
	}

	public static NewsShowStyle int2Enum(int value) {
		// Only codes 0, 1 and 2 are mapped, so 3 to 5 and any other value fall back to DEFAULT.
		switch (value) {
		case 0:
			return NewsShowStyle.DEFAULT;
		case 1:
			return NewsShowStyle.SPECIAL;
		case 2:
			return NewsShowStyle.TOP_IMAGE_DOWN_TITLE;
		}
		return NewsShowStyle.DEFAULT;
	}

}
