package com.calneto.linglingbang.model.store;

/**
 * 车主说的帖子
 */
public class CarOwnersSaid {
    private String postId;
    private String coverImage;
    private String title;
    private String nickname;
    private long postShowCount;
    private long commentCount;
    private long praiseCount;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getPostShowCount() {
        return postShowCount;
    }

    public void setPostShowCount(long postShowCount) {
        this.postShowCount = postShowCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }
}
