/*
 * Pairs a label id with a label name. Implementing Serializable lets it pass through Java object
 * serialization.
 */
package com.calneto.linglingbang.model.postcard;

/**
 * 用户标签
 */
public class Label implements java.io.Serializable {
    private Long labelId;
    private String labelName;

    public Long getLabelId() {
        return labelId;
    }

    public void setLabelId(Long labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
