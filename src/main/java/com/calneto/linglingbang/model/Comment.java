/*
 * Data holder for one comment with its author, the user replied to, praise figures and a list of
 * replies of the same type, so replies can nest to any depth. Every accessor only reads or writes
 * its own field. Nothing keeps related fields in step, such as images with imagesArr, replyUserId
 * with replyUser, or isPraise with praiseCount.
 */
package com.calneto.linglingbang.model;

import java.util.Date;
import java.util.List;
import com.calneto.linglingbang.model.user.User;

/**
 * 帖子评论; 回复放在 subWebComments 中
 */
public class Comment {
    /**
     * Boxed, so it can be null, unlike the int fields, which default to 0.
     */
    private Long commentId;
    private String commentParentId;
    private String commentContent;
    /**
     * Stored separately from imagesArr; setting one does not change the other.
     */
    private String images;
    private List<String> imagesArr;
    private String replyUserId;
    private User user;
    private User replyUser;
    private int accept;
    private int isPraise;
    private int praiseCount;
    private Date creationDate;
    /**
     * Replies use this same class; the field has no default, so it stays null until set, and an
     * empty list is also possible.
     */
    private List<Comment> subWebComments;

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getCommentParentId() {
        return commentParentId;
    }

    public void setCommentParentId(String commentParentId) {
        this.commentParentId = commentParentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public List<String> getImagesArr() {
        return imagesArr;
    }

    public void setImagesArr(List<String> imagesArr) {
        this.imagesArr = imagesArr;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public List<Comment> getSubWebComments() {
        return subWebComments;
    }

    public void setSubWebComments(List<Comment> subWebComments) {
        this.subWebComments = subWebComments;
    }
}
