/*
 * Serializable holder linking a post to a followed car type and brand, with boxed Long ids and
 * string names. The field comment above shows sample values such as attentionCarTypeId 101 and
 * postId 1001.
 */
package com.calneto.linglingbang.model.postcard;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class ExperiencePostCarType implements Serializable{

    /**
     * attentionCarTypeId : 101
     * postId : 1001
     * attentionCarTypeName : 朗逸
     * attentionCarBrandName : 大众
     * attentionCarBrandId : 1
     */

    private Long attentionCarTypePostId;
    private Long attentionCarTypeId;
    private Long postId;
    private String attentionCarTypeName;
    private String attentionCarBrandName;
    private Long attentionCarBrandId;

    /**
     * Returns null until setAttentionCarTypePostId is called.
     */
    @Nullable
    public Long getAttentionCarTypePostId() {
        return attentionCarTypePostId;
    }

    public void setAttentionCarTypePostId(Long attentionCarTypePostId) {
        this.attentionCarTypePostId = attentionCarTypePostId;
    }

    @Nullable
    public Long getAttentionCarTypeId() {
        return attentionCarTypeId;
    }

    public void setAttentionCarTypeId(Long attentionCarTypeId) {
        this.attentionCarTypeId = attentionCarTypeId;
    }

    @Nullable
    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public String getAttentionCarTypeName() {
        return attentionCarTypeName;
    }

    public void setAttentionCarTypeName(String attentionCarTypeName) {
        this.attentionCarTypeName = attentionCarTypeName;
    }

    public String getAttentionCarBrandName() {
        return attentionCarBrandName;
    }

    public void setAttentionCarBrandName(String attentionCarBrandName) {
        this.attentionCarBrandName = attentionCarBrandName;
    }

    /**
     * Unboxing this into a long without a null check throws NullPointerException when no brand id
     * was set.
     */
    @Nullable
    public Long getAttentionCarBrandId() {
        return attentionCarBrandId;
    }

    public void setAttentionCarBrandId(Long attentionCarBrandId) {
        this.attentionCarBrandId = attentionCarBrandId;
    }
}
