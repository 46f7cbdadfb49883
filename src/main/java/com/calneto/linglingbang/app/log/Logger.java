/*
 * Thin wrapper over android.util.Log that writes every message under one tag, with each level
 * gated by a public static flag that can be switched at runtime.
 */
package com.calneto.linglingbang.app.log;

import android.util.Log;

/**
 * 应用日志, 输出到 logcat
 */
public class Logger {
    private static final String TAG = "LLB";

    /**
     * These mutable public flags are read on every call; log and info both depend on infoEnabled.
     */
    public static boolean verboseEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;

    /**
     * Same output as info: info level, gated by infoEnabled.
     */
    public static void log(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        if (infoEnabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (debugEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (infoEnabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (errorEnabled) Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Log.e appends the throwable's stack trace to the logged line.
     */
    public static void error(String msg, Throwable e) {
        if (errorEnabled) Log.e(TAG, String.valueOf(msg), e);
    }
}
