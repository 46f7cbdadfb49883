/*
 * Pairs a post label id with a label name for a question type. The id is a boxed Long and may be
 * null.
 */
package com.calneto.linglingbang.model.postcard;

/**
 * 提问类型
 */
public class QuestionType {
    private Long postLabelId;
    private String labelName;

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
}
