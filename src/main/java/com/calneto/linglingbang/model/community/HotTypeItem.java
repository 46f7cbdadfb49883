/*
 * Holds one hot post for list display: its id, title, cover image and author, three counters, and
 * boolean flags about the post, its author and the current user. Each accessor only stores or
 * returns its field. The counters are doubles, so a count of 12 reads back as 12.0, and
 * String.valueOf gives "12.0". Showing a whole number needs a cast, such as (int) 12.0 giving 12.
 * Flags default to false and strings to null.
 */
package com.calneto.linglingbang.model.community;

/**
 * 热门帖子
 */
public class HotTypeItem implements java.io.Serializable {

	// 评论数
	private double postCommentCount;
	
	// 点赞数
	private double postPraiseCount;
	
    /**
     * postId
     */
    private String postId;

    /**
     * 头像
     */
    private String photo;

    /**
     * 浏览数量
     */
    private double postShowCount;

    /**
     * 用户名称
     */
    private String nickname;

    /**
     * 帖子内容
     */
    private String title;

    /**
     * 帖子图片
     */
    private String coverImage;

    /**
     * 用户ID
     */
    private String userIdStr;

    /**
     * 是否精华帖子
     */
    private boolean elite;
    
    // 1.当前用户是否赞过：true:赞过，false：没有赞过
    private boolean praised;

    // 1.当前用户是否收藏过：true:收藏过，false：没有收藏过
    private boolean favorite;
    
    // 1.帖子用户是否为车主 true:车主 false:非车主
    private boolean carOwner;

    // 1.帖子用户是否为圈主 true:圈主 false:非圈主
    private boolean principal;
    
    // 1.帖子用户是否为圈主管理员 true:圈主管理员 false:非圈主管理
    private boolean shopUser;
    
    // 是否显示在个人中心的标记: true：显示在个人中心
    private boolean showInMyspace;

    // 是否显示“用户已提问的问答”：true：显示
    private boolean questionChannel;
    
    // 是否显示“用户已发起的投票”：true：显示
    private boolean voteChannel;
    
    // false:没关注 true:已经关注
    private boolean userAttended;
    
    /**
     * Returns the double as stored. Casting the result with (long) drops any fraction, so 3.0
     * becomes 3.
     */
    public double getPostCommentCount() {
		return postCommentCount;
	}

	public void setPostCommentCount(double postCommentCount) {
		this.postCommentCount = postCommentCount;
	}

	public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Reflects the current user's follow state as last set; nothing here refreshes it.
     */
    public boolean isUserAttended() {
		return userAttended;
	}

	public void setUserAttended(boolean userAttended) {
		this.userAttended = userAttended;
	}

	public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
    
    public boolean isVoteChannel() {
		return voteChannel;
	}

	public void setVoteChannel(boolean voteChannel) {
		this.voteChannel = voteChannel;
	}

	public boolean isQuestionChannel() {
		return questionChannel;
	}

	public void setQuestionChannel(boolean questionChannel) {
		this.questionChannel = questionChannel;
	}

	/**
	 * Set independently of questionChannel and voteChannel, so all three can be true at once.
	 */
	public boolean isShowInMyspace() {
		return showInMyspace;
	}

	public void setShowInMyspace(boolean showInMyspace) {
		this.showInMyspace = showInMyspace;
	}

    public double getPostPraiseCount() {
		return postPraiseCount;
	}

	public void setPostPraiseCount(double postPraiseCount) {
		this.postPraiseCount = postPraiseCount;
	}

	/**
	 * Uses the same double type as the comment and praise counts, so the three can be compared
	 * without conversion.
	 */
	public double getPostShowCount() {
        return postShowCount;
    }

    public void setPostShowCount(double postShowCount) {
        this.postShowCount = postShowCount;
    }

    public boolean isElite() {
        return elite;
    }

    public void setElite(boolean elite) {
        this.elite = elite;
    }

	/**
	 * praised and favorite are independent flags; changing one leaves the other as it was.
	 */
	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * carOwner, principal and shopUser are separate flags, so an author may carry all, some or
	 * none of them.
	 */
	public boolean isCarOwner() {
		return carOwner;
	}

	public void setCarOwner(boolean carOwner) {
		this.carOwner = carOwner;
	}

	public boolean isPrincipal() {
		return principal;
	}

	public void setPrincipal(boolean principal) {
		this.principal = principal;
	}

	public boolean isShopUser() {
		return shopUser;
	}

	public void setShopUser(boolean shopUser) {
		this.shopUser = shopUser;
	}

	/**
	 * A String id, so an unset post reads null rather than 0; no format is checked.
	 */
	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * The author id in String form; like postId, it is not validated.
	 */
	public String getUserIdStr() {
		return userIdStr;
	}

	public void setUserIdStr(String userIdStr) {
		this.userIdStr = userIdStr;
	}

}
