/*
 * Result of a sign-in award query, giving today's signed state and a list of SignAward entries.
 */
package com.calneto.linglingbang.model;

import java.util.List;

public class SignAwardResult {

	/**
	 * 1,已签到 2,未签到
	 */
	private int isSignedToday; // 是否已签到 1已签到；2未签到

	/**
	 * 签到奖励列表
	 */
	private List<SignAward> userAwardVos;

	public int getIsSignedToday() {
		return isSignedToday;
	}

	/**
	 * No range check is made, so values other than 1 or 2 are stored unchanged.
	 */
	public void setIsSignedToday(int isSignedToday) {
		this.isSignedToday = isSignedToday;
	}

	public List<SignAward> getUserAwardVos() {
		return userAwardVos;
	}

	public void setUserAwardVos(List<SignAward> userAwardVos) {
		this.userAwardVos = userAwardVos;
	}
}
