/*
 * Pairs a numeric complaint type id with its description in a plain mutable bean. The id is a
 * primitive long, so an unset id reads as 0 rather than null.
 */
package com.calneto.linglingbang.model;

public class ComplaintsType {
	/**
	 * 投诉类型ID
	 */
	private long complaintsTypeId;
	/**
	 * 类型描述
	 */
	private String complaintsTypeDesc;

	public long getComplaintsTypeId() {
		return complaintsTypeId;
	}

	public void setComplaintsTypeId(long complaintsTypeId) {
		this.complaintsTypeId = complaintsTypeId;
	}

	public String getComplaintsTypeDesc() {
		return complaintsTypeDesc;
	}

	public void setComplaintsTypeDesc(String complaintsTypeDesc) {
		this.complaintsTypeDesc = complaintsTypeDesc;
	}

}
