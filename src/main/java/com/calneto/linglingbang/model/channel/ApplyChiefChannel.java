/*
 * Extends Channel with the description and contact mobile given when applying. Java serialization
 * writes these two fields after all of the inherited Channel fields.
 */
package com.calneto.linglingbang.model.channel;

public class ApplyChiefChannel extends Channel {
	
	private static final long serialVersionUID = -1923675786714718687L;
	// 描述
	private String applyDesc;
	// 申请时的联系电话
	private String applyMobile;


	public String getApplyDesc() {
		return applyDesc;
	}
	
	public void setApplyDesc(String applyDesc) {
		this.applyDesc = applyDesc;
	}

	public String getApplyMobile() {
		return applyMobile;
	}

	public void setApplyMobile(String applyMobile) {
		this.applyMobile = applyMobile;
	}

}
