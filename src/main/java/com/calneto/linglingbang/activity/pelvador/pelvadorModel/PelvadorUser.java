/*
 * Holds the platform user id returned by registration, read through getUser_id.
 */
package com.calneto.linglingbang.activity.pelvador.pelvadorModel;

/**
 * 直播平台注册返回的用户
 */
public class PelvadorUser {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
