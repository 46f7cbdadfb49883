/*
 * Holds an activity link, a home-page image and a push switch, each read and written through a
 * plain getter and setter pair with no checks.
 */
package com.calneto.linglingbang.model;

public class ActivityShow {
	/**
	 * 活动url
	 */
	private String activityUrl;
	/**
	 * 首页图片
	 */
	private String noticeImageUrl;
	/**
	 * 是否开启推送
	 */
	private boolean pushFlag;

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getNoticeImageUrl() {
		return noticeImageUrl;
	}

	public void setNoticeImageUrl(String noticeImageUrl) {
		this.noticeImageUrl = noticeImageUrl;
	}

	/**
	 * Reads false until set, since pushFlag is a primitive boolean and not a nullable Boolean.
	 */
	public boolean isPushFlag() {
		return pushFlag;
	}

	public void setPushFlag(boolean pushFlag) {
		this.pushFlag = pushFlag;
	}

}
