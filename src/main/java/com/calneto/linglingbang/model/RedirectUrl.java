/*
 * Read-only pair of a redirect url and a state flag; with no setters, its private fields are
 * filled only by reflection.
 */
package com.calneto.linglingbang.model;

/**
 * 重定向url实体类
 * <P>
 */
public class RedirectUrl {
	/**
	 * url:获取重定向url地址
	 * state:true,执行静默授权；false,执行webview授权
	 */
	private boolean state;

	private String url;

	public boolean isState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

}
