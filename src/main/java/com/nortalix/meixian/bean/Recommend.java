/*
 * A read-only Gson model of a recommendation record with id, UId, creation time and content, all
 * kept as strings. It has only getters, so its values come from deserialization.
 */
package com.nortalix.meixian.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recommend {
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("UId")
	private String UId;
	@Expose
	@SerializedName("createTime")
	private String createTime;
	@Expose
	@SerializedName("content")
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getUId() {
		return UId;
	}

	public String getCreateTime() {
		return createTime;
	}

}
