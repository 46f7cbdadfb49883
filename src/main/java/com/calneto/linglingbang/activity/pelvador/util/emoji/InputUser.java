/*
 * Immutable holder for the name of the user a chat message replies to.
 */
package com.calneto.linglingbang.activity.pelvador.util.emoji;

/**
 * 聊天输入的回复对象
 */
public class InputUser {
    public final String name;

    public InputUser(String name) {
        this.name = name;
    }
}
