/*
 * Read-only item with a string id, title and picture URL; each reads null until filled.
 */
package com.nortalix.meixian.bean;

public class PaikeItem {
	private String id;
	private String title;
	private String picUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
