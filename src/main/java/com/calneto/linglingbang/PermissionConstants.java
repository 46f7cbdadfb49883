package com.calneto.linglingbang;

/**
 * 权限常量
 */
public final class PermissionConstants {

    /**
     * JPush推送权限常量
     */
    public static final class JPushPermission {

        /** 用于推送收消息的权限 */
        public static final String PERMISSION_JPUSH_MESSAGE =
                BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    }
}
