/*
 * Holds shared constants: menu positions, an upload image size limit and the resource-ID arrays
 * that build the side menus. menu_icon_nev and menu_name_nev are laid out as parallel arrays of 12
 * entries each, so entry i of one pairs with entry i of the other. menu_icons_user_data and
 * menu_name_user_data pair the same way with 4 entries that all share one icon. Adding or
 * reordering an entry in one array without its partner shifts every later icon against its label.
 */
package com.nortalix.meixian.common;

import com.nortalix.meixian.R;

/**
 * 本类保存常用常量
 */
public class Constants {
	public static final int CHARACTER_MINIMUM_COUNT = 16;
	public static final int FORUM_LIST = 0;
	public static final int SUB_BLOCK_LIST = 1;
	/** 主界面右侧菜单项，我关注的 **/
	public static final int MENU_MY_CONVERSATION = 0;
	/** 主界面右侧菜单项，我收藏的 **/
	public static final int MENU_MY_FAVORITE = 1;
	/** 主界面右侧菜单项，个人设置 **/
	public static final int MENU_MY_SETTING = 2;
	/** 主界面右侧菜单项，系统设置 **/
	public static final int MENU_SETTING = 3;
	/**
	 * 上传程序上传图片时无损压缩的最大图片宽度或高度[限制：最大值不能超过Gif.MAX_WIDTH或Gif.MAX_HEIGHT
	 */
	public static final int UPLOAD_IMAGE_MAX_SIZE = 100;

	/** 侧边栏功能数组,栏目图标资源ID **/
	public static final Integer[] menu_icon_nev = {
			R.drawable.menu_home_03,
					R.drawable.menu_news_03,
					R.drawable.menu_government_03,
					R.drawable.menu_topic_03_03,
					R.drawable.menu_famil_03,
					R.drawable.menu_sensation_03,
					R.drawable.menu_zoujinpingyuan_03,
					R.drawable.menu_xinhua_03,
					R.drawable.menu_attracting_03,
					R.drawable.menu_services_03,
					R.drawable.menu_making_03,
					R.drawable.menu_podcast_03 };

	/** 侧边栏功能数组,栏目名字资源ID **/
	public static final Integer[] menu_name_nev = { R.string.main_page_name,
			R.string.main_page_news, R.string.main_page_gov,
			R.string.main_page_profe, R.string.main_page_dream,
			R.string.main_page_sensation, R.string.main_page_goto,
			R.string.main_page_xinhua, R.string.main_page_attracting,
			R.string.main_page_service,R.string.main_page_making, R.string.main_page_podcast };
	/** 侧边栏用户信息,栏目图标资源ID **/
	public static final Integer[] menu_icons_user_data = {
		    R.drawable.nev_bar0,
			R.drawable.nev_bar0,
			R.drawable.nev_bar0,
			R.drawable.nev_bar0,
			};
	/** 侧边栏用户信息,栏目名字资源ID **/
	public static final Integer[] menu_name_user_data = {
	    R.string.app_name,
		R.string.main_page_setting,
		R.string.main_page_pymj,
		R.string.main_page_weather};
}
