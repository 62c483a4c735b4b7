/*
 * A Gson model for a home-data payload that holds four News lists, read from the JSON keys
 * imgList, hotNewsList, videoList and specialList. A list stays null when its key is absent.
 * @Expose only matters if the Gson instance is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.nortalix.meixian.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeDataContent {

	@Expose
	 @SerializedName("imgList")
	private List<News>imgList;
	@Expose
	@SerializedName("hotNewsList")
	private List<News>hotNewsList;
	@Expose
	@SerializedName("videoList")
	private List<News>videoList;
	@Expose
	@SerializedName("specialList")
	private List<News>specialList;



	public List<News> getImgList() {
		return imgList;
	}

	public void setImgList(List<News> imgList) {
		this.imgList = imgList;
	}

	public List<News> getHotNewsList() {
		return hotNewsList;
	}

	public void setHotNewsList(List<News> hotNewsList) {
		this.hotNewsList = hotNewsList;
	}

	public List<News> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<News> videoList) {
		this.videoList = videoList;
	}

	public List<News> getSpecialList() {
		return specialList;
	}

	public void setSpecialList(List<News> specialList) {
		this.specialList = specialList;
	}

}
