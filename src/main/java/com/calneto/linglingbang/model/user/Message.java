package com.calneto.linglingbang.model.user;

/**
 * 推送/站内消息
 */
public class Message {
    private int messageId;
    private String msgType;
    private String msgKindCode;
    private String content;
    private String sendUserIdStr;
    private int techUser;
    private Long creationDate;
    private String nickname;
    private String photo;
    private String channelId;
    private Long relationId;
    private String postId;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgKindCode() {
        return msgKindCode;
    }

    public void setMsgKindCode(String msgKindCode) {
        this.msgKindCode = msgKindCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendUserIdStr() {
        return sendUserIdStr;
    }

    public void setSendUserIdStr(String sendUserIdStr) {
        this.sendUserIdStr = sendUserIdStr;
    }

    public int getTechUser() {
        return techUser;
    }

    public void setTechUser(int techUser) {
        this.techUser = techUser;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
