/*
 * Bundles the circles the user follows, the circle categories and a total post count into one
 * response object. Each field is null until set. postCount is boxed, so unboxing it while unset
 * throws NullPointerException.
 */
package com.calneto.linglingbang.model.community;

import com.calneto.linglingbang.model.channel.Channel;

import java.util.List;

/**
 * 社区 + 我的社区
 */
public class CommunityWithMyCommunity {
	
	/**
	 * 我的社区 关注的圈子（包括自建的）
	 */
	private List<Channel> attendChannels;
	/**
	 * 社区 圈子分类（包含筛选条件）
	 */
	private List<CommunityClassify> channelTypes;
	// 总帖子数
	private Integer postCount;
	
	public Integer getPostCount() {
		return postCount;
	}
	
	public void setPostCount(Integer postCount) {
		this.postCount = postCount;
	}

	/**
	 * Returns the stored list itself, so changes made to it affect this object.
	 */
	public List<Channel> getAttendChannels() {
		return attendChannels;
	}

	public void setAttendChannels(List<Channel> attendChannels) {
		this.attendChannels = attendChannels;
	}
	
	public List<CommunityClassify> getChannelTypes() {
		return channelTypes;
	}

	public void setChannelTypes(List<CommunityClassify> channelTypes) {
		this.channelTypes = channelTypes;
	}



}
