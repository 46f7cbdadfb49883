/*
 * Mutable holder for a post being edited: its id, channel and post type ids as strings, and a list
 * of PostCardItem entries.
 */
package com.calneto.linglingbang.model.postcard;

import java.util.List;

public class EditPostCard {

    /**
     * Boxed Long, so it is null until setPostId assigns a value.
     */
    private Long postId;

    private String channelId;
    private String postTypeId;
    private List<PostCardItem> imgTexts;

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPostTypeId() {
        return postTypeId;
    }

    public void setPostTypeId(String postTypeId) {
        this.postTypeId = postTypeId;
    }

    public List<PostCardItem> getImgTexts() {
        return imgTexts;
    }

    /**
     * Stores the caller's list reference; later changes to that list show through getImgTexts.
     */
    public void setImgTexts(List<PostCardItem> imgTexts) {
        this.imgTexts = imgTexts;
    }
}
