/*
 * An ORMLite entity for a saved news item in table py_news_collect. Its key is a string made from
 * the hash code of the news URL. The full constructor fills that key and a formatted collection
 * time. getIdByUrl builds the same key from a URL, so a stored row can be looked up by URL alone.
 */
package com.nortalix.meixian.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "py_news_collect")
public class Collect {

	/**
	 * Shared by every instance and precise only to the minute, so two saves in the same minute get
	 * the same collectTime text.
	 */
	private final static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	@DatabaseField(id = true)
	private String id;
	@DatabaseField(columnName = "news_url")
	private String url;
	@DatabaseField(columnName = "news_title")
	private String newsTitle;
	@DatabaseField(columnName = "collectTime")
	private String collectTime;
	@DatabaseField(columnName = "type")
	private int type;
	@DatabaseField(columnName = "newsId")
	private String newsId;

	/**
	 * A no-argument constructor, which ORMLite needs to build objects when it reads rows.
	 */
	public Collect() {
		super();
	}

	public Collect(String url, String newsTitle, int type,String newsId) {
		super();
		// For example, "abc".hashCode() is 96354, which gives id "96354". A null url throws here.
		this.id = url.hashCode() + "";
		this.url = url;
		this.newsTitle = newsTitle;
		this.collectTime = sdf.format(new Date());
		this.type = type;
		this.newsId = newsId;
	}

	public static String getIdByUrl(String newsUrl) {
		return newsUrl.hashCode() + "";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Collect [id=" + id + ", url=" + url + ", newsTitle="
				+ newsTitle + ", collectTime=" + collectTime + ", type=" + type
				+ "]";
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

}
