/*
 * Holds the content and creation time of the last message of a given kind.
 */
package com.calneto.linglingbang.model.chat;

/**
 * 各类消息的最后一条
 */
public class LastMessage {
    private String content;
    /**
     * Boxed Long, so a message with no time reads null. This class does not fix the time's unit.
     */
    private Long creationDate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }
}
