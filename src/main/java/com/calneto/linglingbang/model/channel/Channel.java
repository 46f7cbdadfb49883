/*
 * Carries one circle's display data and the current user's relation to it, read and written
 * through getters and setters that do no checks and derive no values. Counts and flags that are
 * never set read as 0 or false. Strings and chief read as null. The nested classes QAType and
 * RoleType hold only shared constants and have no instances or behaviour.
 */
package com.calneto.linglingbang.model.channel;

import com.calneto.linglingbang.model.user.User;

import java.io.Serializable;

/**
 * 频道（即圈子）model
 */
public class Channel implements Serializable {
	/**
	 * Fixed so that serialized Channel data stays loadable after compatible class changes.
	 * Changing it makes earlier serialized forms fail to load; subclasses such as
	 * ApplyChiefChannel declare their own.
	 */
	private static final long serialVersionUID = -6264707815682005053L;

	// 频道名称;
	private String channelName;

	// 频道ID;
	private String channelId;

	// 频道图标;
	private String channelFavicon;

	// 频道描述
	private String channelDesc;

	// 占位类型：广告图+管理员
	private boolean placeHolder;

	/**
	 * Java serialization of a Channel also writes this User, so a non-null chief must itself be
	 * serializable or writing fails.
	 */
	private User chief;

	// 已读,未读:0,大于0
	private String unReadCount;

	// 帖子个数
	private int postCount;

	// 活动数量
	private int activityCount;

	// 是否是首次关注
	private boolean isFistAttention;

	// 圈主用户名
	private String ownerName;

	private String userId;

	// 当前用户的角色，取值见 RoleType
	private int userRoleId;

	// 频道分类
	private int channelClass;

	// 未读消息数量
	private int unReadMsgCount;

	// 分享URL
	private String shareUrl;

	// 成员数量
	private int memberCount;

	// 是否關注 1:未关注 2:已关注
	private int isAttended;
	
	// 是否为圈主
	private int isChief;


	// 分享URL
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getIsAttended() {
		return isAttended;
	}

	public void setIsAttended(int isAttended) {
		this.isAttended = isAttended;
	}

	public User getChief() {
		return chief;
	}

	public void setChief(User chief) {
		this.chief = chief;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelFavicon() {
		return channelFavicon;
	}

	public void setChannelFavicon(String channelFavicon) {
		this.channelFavicon = channelFavicon;
	}

	public String getChannelDesc() {
		return channelDesc;
	}

	public void setChannelDesc(String channelDesc) {
		this.channelDesc = channelDesc;
	}

	public boolean isPlaceHolder() {
		return placeHolder;
	}

	public void setPlaceHolder(boolean placeHolder) {
		this.placeHolder = placeHolder;
	}

	/**
	 * Kept as a String, unlike the int unReadMsgCount. Callers that compare it with 0 must first
	 * parse it and handle null.
	 */
	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

	public int getPostCount() {
		return postCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	/**
	 * JavaBeans tools see this pair as the property fistAttention, because the is prefix belongs
	 * to the accessor names while the field keeps the name isFistAttention.
	 */
	public boolean isFistAttention() {
		return isFistAttention;
	}

	public void setFistAttention(boolean isFistAttention) {
		this.isFistAttention = isFistAttention;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getChannelClass() {
		return channelClass;
	}

	public void setChannelClass(int channelClass) {
		this.channelClass = channelClass;
	}

	public int getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public void setUnReadMsgCount(int unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	public int getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(int userRoleId) {
		this.userRoleId = userRoleId;
	}

	/**
	 * Holds string keys and one int for question-and-answer lists, as constants only.
	 */
	public static class QAType {
		public static final String NORMAL_QUESTION = "channel";//普通问答
		public static final String SORT_TYPE = "sort_type"; // 排序类型
		public static final String TECHNICIAN = "tech"; // 技师问答
		public static final String SOPHISTICATED_DRIVER = "driver"; // 熟手问答
		public static final int SORT_TYPE_HOT_QUESTIONS = 1; // 热点问答
	}

	/**
	 * Constants only. A fresh Channel's userRoleId is 0, which is none of these three values, so
	 * code reading the role must handle an unset value.
	 */
	public static class RoleType {
		public static final int PRESIDENT = 1;// 圈主
		public static final int MEMBER = 2;// 圈员
		public static final int VICE_PRESIDENT = 3;// 副圈主
	}
}
