/*
 * Wraps one Weather object under the field name weatherinfo and exposes it through getWeather.
 * Weather holds a city id, city, two temperatures, a description and two image fields, all
 * strings; city has no getter here.
 */
package com.nortalix.meixian.bean;

/**
 * 天气接口返回：{"weatherinfo":{...}}
 */
public class WeatherInfo {
	private Weather weatherinfo;

	public Weather getWeather() {
		return weatherinfo;
	}

	/**
	 * Every field is a string, so temperatures come back as text, not numbers.
	 */
	public static class Weather {
		private String cityid;
		private String city;
		private String temp1;
		private String temp2;
		private String weather;
		private String img1;
		private String img2;

		public String getCityid() {
			return cityid;
		}

		public String getTemp1() {
			return temp1;
		}

		public String getTemp2() {
			return temp2;
		}

		public String getWeather() {
			return weather;
		}

		public String getImg1() {
			return img1;
		}

		public String getImg2() {
			return img2;
		}
	}
}
