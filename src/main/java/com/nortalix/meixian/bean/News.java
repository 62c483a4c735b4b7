/*
 * A Gson model of one news item, used by lists, adapters and click handling. Server fields are
 * filled by Gson. newsShowStyle has no annotation and stays DEFAULT unless code sets it.
 * getHomeImg turns the stored comma-separated image paths into full URLs.
 */
package com.nortalix.meixian.bean;

import com.nortalix.meixian.common.DownloadType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class News {

	@Expose
	@SerializedName("id")
	private Integer id;
	@Expose
	 @SerializedName("homeImg")
	private String homeImg;
	@Expose
	 @SerializedName("title")
	private String title;
	@Expose
	@SerializedName("abstractContent")
	private String abstractContent;
	@Expose
	@SerializedName("reviewNum")
	private Integer reviewNum;
	@Expose
	@SerializedName("special")
	private Boolean special;
	/**
	 * A primitive int, so a missing JSON type reads as 0.
	 */
	@Expose
	@SerializedName("type")
	private int type;
	@Expose
	@SerializedName("menuId")
	private Integer menuId;
	
	
	public Integer getMenuId() {
		return menuId;
	}

	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}

	private NewsShowStyle newsShowStyle= NewsShowStyle.DEFAULT;
	
	
	public NewsShowStyle getNewsShowStyle() {
		return newsShowStyle;
	}

	public void setNewsShowStyle(NewsShowStyle newsShowStyle) {
		this.newsShowStyle = newsShowStyle;
	}

	public Boolean getSpecial() {
		return special;
	}

	public void setSpecial(Boolean special) {
		this.special = special;
	}

	public Integer getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(Integer reviewNum) {
		this.reviewNum = reviewNum;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String[] getHomeImg() {
		// Adds DownloadType.HOST at the start of the string and after each comma, then splits on
		// commas. For example, "a.jpg,b.jpg" becomes HOST+"a.jpg" and HOST+"b.jpg". A new array is
		// built on every call. A null homeImg gives one entry that ends in the text null.
		return (DownloadType.HOST+homeImg).replaceAll(",","," + DownloadType.HOST).split(",");
	}

	public void setHomeImg(String homeImg) {
		this.homeImg = homeImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstractContent() {
		return abstractContent;
	}

	public void setAbstractContent(String abstractContent) {
		this.abstractContent = abstractContent;
	}
	
	

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}



	@Override
	public String toString() {
		return "News [id=" + id + ", homeImg=" + homeImg + ", title=" + title
				+ ", abstractContent=" + abstractContent + ", type=" + type
				+ "]";
	}

	
	
}
