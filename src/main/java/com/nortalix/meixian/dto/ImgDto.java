/*
 * Holds a description and an image field; only the description can be read and set.
 */
package com.nortalix.meixian.dto;

public class ImgDto {
	private String des;
	private String img;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
