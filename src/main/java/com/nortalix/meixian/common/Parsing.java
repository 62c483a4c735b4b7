/*
 * Names each kind of content request. OnNetResponseListener callbacks receive the value to tell
 * results apart, and DownloadType.getDownloadURL maps it to a server URL, using the bare host for
 * WEATHER and XINHUA_INFORMATON_YAOQINGZHUANGONG.
 */
package com.nortalix.meixian.common;

public enum Parsing {
	/**品·荷言  list*/
    PY_NEWS_HOT,
    /**品·评TV  list*/
    PY_NEWS_TV,
    /**丰鲜    list*/
    PHOTO_PY,
    /**首页  详情*/
    NEWS_DETAIL,
    /**丰鲜 点击图片  详情*/
    NEWS_TUZU,
    /**首页 点击跟评论列表*/
    DEFAUL,
    /**新闻--首页的点击*/
    XINHUA_INFORMATION_GUANGDONG_PUBLISH,
    /**新闻  list*/
    XINHUA_INFORMATION_NEWS,
    /**评腰请功*/
    XINHUA_INFORMATON_YAOQINGZHUANGONG,
    /**首页   根据栏目id获取*/
    MAINPAGE,
    /** list*/
    SPECIAL_LIST,
    /**专题*/
    SPECIAL_DETAIL,
    /**荷塘月色*/
    PICPY,
    /**天气*/
    WEATHER,
    /**拍客 list*/
    Paike_Video_List,
    /**拍客 我要拍客*/
    PAIKE_PUBLISH,
    /**视频播放*/
    Normal_Video_Play
    
}
