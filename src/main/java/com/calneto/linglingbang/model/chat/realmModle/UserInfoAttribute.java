/*
 * Keeps a chat user's id, nickname and photo. Three constructors cover every field, the id alone,
 * or nothing at all.
 */
package com.calneto.linglingbang.model.chat.realmModle;

/**
 * 聊天用户的昵称和头像, 存在本地数据库 (表 user_info_attribute)
 */
public class UserInfoAttribute {
    private String userId;
    private String nickName;
    private String photo;

    public UserInfoAttribute(String userId, String nickName, String photo) {
        this.userId = userId;
        this.nickName = nickName;
        this.photo = photo;
    }

    /**
     * Leaves nickName and photo null, for cases where only the id is known.
     */
    public UserInfoAttribute(String userId) {
        this.userId = userId;
    }

    /**
     * A no-argument constructor lets code create the object first and set its fields afterward.
     */
    public UserInfoAttribute() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
