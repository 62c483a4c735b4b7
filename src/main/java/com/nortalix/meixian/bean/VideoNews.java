/*
 * Read-only id and video URL; the id is an Integer, so it can be null.
 */
package com.nortalix.meixian.bean;

public class VideoNews {
	private Integer id;
	private String videoUrl;

	public Integer getId() {
		return id;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
