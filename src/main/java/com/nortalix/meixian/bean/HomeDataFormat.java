/*
 * Pairs one News with a boxed position type, and both fields stay null until set.
 */
package com.nortalix.meixian.bean;

public class HomeDataFormat {

	private Integer positionType;
	private News aNew;
	public Integer getPositionType() {
		return positionType;
	}
	public void setPositionType(Integer positionType) {
		this.positionType = positionType;
	}
	public News getaNew() {
		return aNew;
	}
	public void setaNew(News aNew) {
		this.aNew = aNew;
	}
	
	
}
