/*
 * Holds an answer count and an accepted-answer count, each with a plain getter and setter.
 */
package com.calneto.linglingbang.model;

/**
 * 问答统计
 */
public class QACountEntity {
    /**
     * The counts are floats, not ints, so they read 0.0 until set and can hold fractional values.
     */
    private float answerCount;
    private float acceptCount;

    public float getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(float answerCount) {
        this.answerCount = answerCount;
    }

    public float getAcceptCount() {
        return acceptCount;
    }

    public void setAcceptCount(float acceptCount) {
        this.acceptCount = acceptCount;
    }
}
