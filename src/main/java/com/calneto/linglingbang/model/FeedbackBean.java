/*
 * Carries feedback text, contact info and images, turning the image list into a JSON string with
 * Gson.
 */
package com.calneto.linglingbang.model;

import com.google.gson.Gson;

import java.util.List;

public class FeedbackBean {
	private String content;
	private String contractInfo;
	private String imgs;

	public FeedbackBean(String content, String contractInfo, List<String> imgList) {
		super();
		this.content = content;
		this.contractInfo = contractInfo;
		// A null or empty list leaves imgs null. The list ["a","b"] is stored as the JSON text
		// ["a","b"].
		if (imgList != null && imgList.size() > 0) {
			Gson gson = new Gson();
			this.imgs = gson.toJson(imgList);
		}
	}

}
