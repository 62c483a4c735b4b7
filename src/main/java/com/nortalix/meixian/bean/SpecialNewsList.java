/*
 * A Gson wrapper whose JSON array specialNewsList appears in Java as specialNews, and which stays
 * null when that key is absent.
 */
package com.nortalix.meixian.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialNewsList {

	@Expose
	@SerializedName("specialNewsList")
	private List<News> specialNews;
	

	public List<News> getSpecialNews() {
		return specialNews;
	}

	public void setSpecialNews(List<News> specialNews) {
		this.specialNews = specialNews;
	}

}
