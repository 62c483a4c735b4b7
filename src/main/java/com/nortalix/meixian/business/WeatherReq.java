/*
 * Fetches the current weather with a GET on DownloadType.WEATHER and parses the JSON into a
 * WeatherInfo. Returns null when the reply is empty or does not parse into an object.
 */
package com.nortalix.meixian.business;

import android.text.TextUtils;

import com.nortalix.meixian.bean.WeatherInfo;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.util.GsonTools;
import com.nortalix.meixian.util.HttpClientUtil;

/**
 * 天气接口
 * 
 */
public class WeatherReq {
    HttpClientUtil httpClientUtil = HttpClientUtil.getInstance();

    public  WeatherInfo getCurrentWeather() {
        String str = httpClientUtil.doGet(DownloadType.WEATHER);
        if (!TextUtils.isEmpty(str)) {
           
            WeatherInfo object = GsonTools.getObject(str, WeatherInfo.class);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

}
