/*
 * Holds the customer-service account id, its display label, and the attribute keys under which a
 * sender's name and icon are read from messages.
 */
package com.calneto.linglingbang.app.util.chat;

public class KeFuConstants {
    public static String getKefuId() {
        return "kefu";
    }
    public static final String label = "客服";
    public static final String KEY_NAME = "name";
    public static final String KEY_ICON = "icon";
}
