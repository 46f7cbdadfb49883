/*
 * Describes one post label: its name, id, type, selected and official state, and a parent label
 * id. Every field except the name is a boxed number that may be null, which the getters mark with
 * Nullable. The int constants name label types and the checked and official states.
 */
package com.calneto.linglingbang.model.postcard;

import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * Description: 动态的标签
 */
public class PostLabel implements Serializable{

    /**
     * Label type codes, 1 to 5.
     */
    public static final int TYPE_ASK_TECHNICIAN = 1;
    public static final int TYPE_SOPHISTICATED_DRIVER = 2;
    public static final int TYPE_CAR_BUYING_PURPOSE = 3;
    public static final int TYPE_CAR_BUYING_SATISFIED = 4;
    public static final int TYPE_CAR_BUYING_IMPROVABLE = 5;
    /**
     * Checking a getter result with == against these constants unboxes it and throws
     * NullPointerException when the field is null; calling equals on the boxed constant avoids
     * that.
     */
    public static final int LABEL_IS_CHECKED = 1;
    public static final int LABEL_NOT_CHECKED = 0;
    public static final int IS_OFFICIAL_LABEL = 1;
    public static final int IS_NOT_OFFICIAL_LABEL = 0;

    private String labelName;
    private Long postLabelId;
    private Integer labelType;
    private Integer isSelected;
    private Long parentLabelId;
    private Integer isOfficial;

    @Nullable
    public Long getPostLabelId() {
        return postLabelId;
    }

    public void setPostLabelId(Long postLabelId) {
        this.postLabelId = postLabelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Nullable
    public Integer getLabelType() {
        return labelType;
    }

    public void setLabelType(Integer labelType) {
        this.labelType = labelType;
    }

    @Nullable
    public Integer getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    @Nullable
    public Long getParentLabelId() {
        return parentLabelId;
    }

    public void setParentLabelId(Long parentLabelId) {
        this.parentLabelId = parentLabelId;
    }

    @Nullable
    public Integer getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(Integer isOfficial) {
        this.isOfficial = isOfficial;
    }
}
