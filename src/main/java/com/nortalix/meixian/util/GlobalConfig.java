package com.nortalix.meixian.util;

/**
 * 全局配置
 */
public class GlobalConfig {
	/** 系统设置的 SharedPreferences 文件名 */
	public static final String FILE_SYSTEM = "system";
	/** 是否已显示过引导页，"1" 表示是 */
	public static final String KEY_HASINIT = "has_init";
	/** 登录用户信息 */
	public static final String KEY_USEINFO = "user_info";
	/** 登录、注册、退出成功的 resultCode */
	public static final int SUCCESS = 1;
	/** 首页跳转到专题页的专题 id */
	public static final Integer SPECIAL_REDIRECT = 1001;
	/** 打开投票页的新闻 id */
	public static final Integer SPECIAL_VOTE = 1002;
	/** 拍客栏目 */
	public static final Integer MENUID_PAIKE = 21;
	/** 广东发布栏目 */
	public static final Integer MENUID_GDFB = 86;
	/** 美周随即一笔栏目 */
	public static final Integer MENUID_MEIZHOUSJB = 135;
}
