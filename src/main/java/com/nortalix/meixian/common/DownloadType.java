/*
 * Builds every server and weather URL the app uses, once, when the class loads. SERVER comes from
 * the system property meixian.server or a built-in default, and HOST adds the xhcb/ path. Nearly
 * every endpoint is the same action path under HOST, with the operation chosen later by an opID
 * parameter; a few URLs already carry opID and appKey in their query string. getDownloadURL maps a
 * Parsing value to one of these URLs.
 */
package com.nortalix.meixian.common;

import android.util.Log;

/**
 * 用来区分下载数据的类别
 * 
 */
public class DownloadType {


    /**
     * appkey
     */

    public static final String APPKEY = "YOUR_APP_KEY";
    /**
     * 服务器地址, system property meixian.server
     */
    public static final String SERVER = System.getProperty("meixian.server", "http://203.0.113.10:8866/");
    /**
     * pingyuan URL
     */
    public static final String HOST = SERVER + "xhcb/";

    /**
     * 首页 点击 查看评论 详情列表 ---说说视频
     */
    public static final String GET_NEWS = HOST + "zsmx.action?opID=getNews&appKey=" + APPKEY;
    /**
     * 此URL 用来获取首页，新闻列表 ，图片列表
     */
    public static final String NEWS_LIST = HOST + "zsmx.action";
    /**
     * 此URL 用来获取 豐鲜 列表
     */
    public static final String PHOTOPY_LIST = HOST + "zsmx.action?opID=getPicGroupList&appKey=" + APPKEY;
    /**
     * 此URL 豐鲜 点击图片进入的url 获取详情
     */
    public static final String GET_TUZU = HOST + "zsmx.action";
    /**
     * 此URL 新闻点击图片----图组 进入详情
     */
    public static final String GET_SPECIAL_LIST = HOST + "zsmx.action";
    /**
     * 此URL 新闻点击图片----图组 进入详情
     */
    public static final String GET_SPECIAL_DETAILLIST = HOST + "zsmx.action";
    /**
     * 在线建议的URL
     */
    public static final String SUGGEST_URL = HOST + "zsmx.action?opID=addFeedback&appKey=" + APPKEY + "&uid=";
    /**
     * 拍客视频地址
     */
    public static final String Paike_video_list_Url = HOST + "zsmx.action";
    /**
     * 拍客页面中的"我要拍客"的url
     */
    public static String PAIKE_PUBLISH = HOST + "zsmx.action";
    /**
     * 天气url
     */
    public static String WEATHER = weather("http://www.weather.com.cn/data/cityinfo/101280409.html");
    /**
     * 天气图标url
     */
    public static String WEATHER_PIC = weather("http://www.weather.com.cn/data/cityinfo/101280409.html");

    /**
     * url moved to the weather service named by system property meixian.weather ("http://host:port/"); unchanged when unset
     */
    public static String weather(String url) {
        String host = System.getProperty("meixian.weather");
        return host == null ? url : host + url.replaceFirst("^http://[^/]+/", "");
    }

    /**
     * Starts from HOST and either appends the action path or replaces the URL with a prebuilt
     * constant; PHOTO_PY and NEWS_DETAIL get URLs that already carry opID and appKey. Values
     * without a case, WEATHER and XINHUA_INFORMATON_YAOQINGZHUANGONG, return the bare HOST. A null
     * type throws when the switch reads it.
     */
    public static String getDownloadURL(Parsing type) {
        String url = HOST;
        switch (type) {
            case PY_NEWS_HOT:
                url += "zsmx.action";
                break;
            case PY_NEWS_TV:
                url += "zsmx.action";
                break;
            case PICPY:
                url += "zsmx.action";
                break;
            case PHOTO_PY:
                url = PHOTOPY_LIST;
                break;
            case NEWS_DETAIL:
                url = GET_NEWS;
                break;
            case NEWS_TUZU:
                url = GET_TUZU;
                break;
            case DEFAUL:
                url += "zsmx.action";
                break;
            case XINHUA_INFORMATION_GUANGDONG_PUBLISH:
                url += "zsmx.action";
                break;
            case XINHUA_INFORMATION_NEWS:
                url += "zsmx.action";
                break;
            case MAINPAGE:
                url += "zsmx.action";
                break;
            case SPECIAL_LIST:
                url = HOST + "zsmx.action";
                break;
            case SPECIAL_DETAIL:
                url = HOST + "zsmx.action";
                break;
            case Paike_Video_List:
                url = Paike_video_list_Url;
                break;
            case PAIKE_PUBLISH:
            case Normal_Video_Play:
                url = PAIKE_PUBLISH;
                break;
            default:
                break;
        }
        Log.d("downloadType", "url:" + url);
        return url;
    }
}
