/*
 * A Gson model of the home news response, grouped into hot, common, special and video sections.
 * Each section has one focus News and a list of head News. Special also has a standalone News. Any
 * key missing from the JSON leaves its field null, so callers must check each section before use.
 */
package com.nortalix.meixian.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeNews {

	/**
	 * Focus fields hold a single News and Head fields hold a list, matching single objects and
	 * arrays in the JSON.
	 */
	@Expose
	@SerializedName("hotFocusNews")
	private News hotFocusNews;
	@Expose
	@SerializedName("hotHeadNews")
	private List<News> hotHeadNews;
	@Expose
	@SerializedName("commonFocusNews")
	private News commonFocusNews;
	@Expose
	@SerializedName("commonHeadNews")
	private List<News> commonHeadNews;
	@Expose
	@SerializedName("specialFocusNews")
	private News specialFocusNews;
	@Expose
	@SerializedName("specialHeadNews")
	private List<News> specialHeadNews;
	/**
	 * This field is separate from specialFocusNews and specialHeadNews and is filled from the JSON
	 * key special.
	 */
	@Expose
	@SerializedName("special")
	private News special;

	@Expose
	@SerializedName("videoFocusNews")
	private News videoFocusNews;
	@Expose
	@SerializedName("videoHeadNews")
	private List<News> videoHeadNews;
	
	/**
	 * Getters and setters come in matching pairs, and each setter only stores the reference it is
	 * given.
	 */
	public News getSpecial() {
		return special;
	}

	public void setSpecial(News special) {
		this.special = special;
	}

	public News getSpecialFocusNews() {
		return specialFocusNews;
	}

	public void setSpecialFocusNews(News specialFocusNews) {
		this.specialFocusNews = specialFocusNews;
	}

	public List<News> getSpecialHeadNews() {
		return specialHeadNews;
	}

	public void setSpecialHeadNews(List<News> specialHeadNews) {
		this.specialHeadNews = specialHeadNews;
	}

	public News getHotFocusNews() {
		return hotFocusNews;
	}

	public void setHotFocusNews(News hotFocusNews) {
		this.hotFocusNews = hotFocusNews;
	}

	public List<News> getHotHeadNews() {
		return hotHeadNews;
	}

	public void setHotHeadNews(List<News> hotHeadNews) {
		this.hotHeadNews = hotHeadNews;
	}

	public News getVideoFocusNews() {
		return videoFocusNews;
	}

	public void setVideoFocusNews(News videoFocusNews) {
		this.videoFocusNews = videoFocusNews;
	}

	public List<News> getVideoHeadNews() {
		return videoHeadNews;
	}

	public void setVideoHeadNews(List<News> videoHeadNews) {
		this.videoHeadNews = videoHeadNews;
	}

	public News getCommonFocusNews() {
		return commonFocusNews;
	}

	public void setCommonFocusNews(News commonFocusNews) {
		this.commonFocusNews = commonFocusNews;
	}

	public List<News> getCommonHeadNews() {
		return commonHeadNews;
	}

	public void setCommonHeadNews(List<News> commonHeadNews) {
		this.commonHeadNews = commonHeadNews;
	}

}
