package com.calneto.linglingbang;

/**
 * 编译常量配置类.
 */
public final class BuildConfig {
    /** 调试标志. */
    public static final boolean DEBUG = false;
    /** 应用包名. */
    public static final String APPLICATION_ID = "com.calneto.linglingbang";
    /** 编译类型. */
    public static final String BUILD_TYPE = "release";
    /** 渠道号 */
    public static final String CHANNEL = "baidu";
    /** 版本码. */
    public static final int VERSION_CODE = 537;
    /** 版本名称. */
    public static final String VERSION_NAME = "betaV6.2.5";
    public static final boolean ENABLED = false;

}
