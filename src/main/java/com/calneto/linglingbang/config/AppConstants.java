/*
 * Holds app-wide constants: numeric and string codes, timeouts and delays, log level names,
 * storage directory names and string keys for owner authentication fields. Its one method,
 * getTempPath, picks external or internal storage and makes sure the temporary directory exists
 * before returning its path, and the nested SourceOnly annotation is a marker kept only in source.
 */
package com.calneto.linglingbang.config;

import android.os.Environment;

import com.calneto.linglingbang.ApplicationLLB;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Static field constants hold here.
 */
public class AppConstants {

    public static final String REFRESH_POSTCARD = "refresh_postcard";

    public static final String IS_FROM_NOTIFLER = "isFromNotifler";

    /**
     * Written in hex, with each name repeating the decimal value; e.g. 0x0301 is 3 × 256 + 1 =
     * 769.
     */
    public static final int CODE_256 = 0x0100;
    public static final int CODE_512 = 0x0200;
    public static final int CODE_769 = 0x0301;
    public static final int CODE_1025 = 0x0401;
    public static final int CODE_1283 = 0x0503;
    public static final int CODE_1536 = 0x0600;
    public static final int CODE_1537 = 0x0601;

    public static final int CODE_1792 = 0x0700;
    public static final int CODE_1793 = 0x0701;
    public static final int CODE_2048 = 0x0800;
    public static final int TIMEOUT_3000 = 3000;
    /**
     * 1000 ms × 60 s × 15 min gives 900,000 milliseconds.
     */
    public static final int INTERVAL_15MIN = 1000 * 60 * 15;
    /**
     * Kept as a String, so it matches string codes through equals, not an int 1000.
     */
    public static final String SUCCESS_CODE = "1000";
    public static final int MAX_COUNT = 200;
    public static final int PAGE_SIZE = 20;
    public static final long DELAY_6000 = 6000;

    public static final int LEVEL_1 = 0x01;
    public static final int LEVEL_2 = 0x02;
    public static final int LEVEL_3 = 0x03;
    public static final String LOG_INFO = "info";// 一般信息
    public static final String LOG_DEBUG = "debug";// 调试信息
    public static final String LOG_ERROR = "error";// 错误信息
    public static final String LOG_WARN = "warn";// 警告信息
    public static final String LOG_FATAL = "fatal";// 重要信息
    /**
     * Kept as eight-character strings with leading zeros, so they must be compared as strings;
     * parsing them to numbers would drop the zeros.
     */
    public static final String CODE_00000012 = "00000012";
    public static final String CODE_00000013 = "00000013";
    public static final String CODE_00000014 = "00000014";
    public static final String CODE_00000015 = "00000015";
    public static final String ENCODING_UTF8 = "utf-8";
    public static final String CODE_00000016 = "00000016";
    public static final String CODE_00000017 = "00000017";
    public static final String CODE_00000061 = "00000061";
    public static final String CODE_00000045 = "00000045";
    public static final String CODE_00000048 = "00000048";
    public static final String CODE_00000049 = "00000049";
    public static final String CODE_00000050 = "00000050";
    public static final String CODE_00000051 = "00000051";
    public static final String CODE_00000052 = "00000052";
    public static final String CODE_00000089 = "00000089";
    public static final int TIMEOUT_15 = 15;
    public static final int TIMEOUT_30 = 30;
    public static final int RETRY_COUNT = 1;
    public static final long DELAY_10000 = 10000;
    public static final String DEFAULT_PASSWORD = "YOUR_DEFAULT_PASSWORD";
    /**
     * 8 × 1024 gives 8192 bytes.
     */
    public static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Each directory name starts and ends with a slash so it can be appended straight to an
     * absolute base path; e.g. CRASH_DIR is "/linglingbang/crash/".
     */
    public static final String APP_DIR = "/linglingbang/";
    public static final String CRASH_DIR = APP_DIR + "crash/";
    public static final String DATA_DIR = APP_DIR + "data/";
    public static final String DOWNLOADS_DIR = APP_DIR + "downloads/";
    public static final String TMP_DIR = APP_DIR + "tmp/";

    public static final String AUTHENTICATION_REAL_NAME = "authentication_real_name";
    public static final String AUTHENTICATION_SEX = "authentication_sex";
    public static final String AUTHENTICATION_CAR_MODEL = "authentication_car_model";
    public static final String AUTHENTICATION_CAR_COLOR = "authentication_car_color";
    public static final String AUTHENTICATION_BUY_TIME = "authentication_buy_time";
    public static final String AUTHENTICATION_BUY_ADDRESS = "authentication_buy_address";
    public static final String AUTHENTICATION_BUY_ADDRESS_NAME = "authentication_buy_address_name";
    public static final String AUTHENTICATION_SSSS = "authentication_ssss";
    public static final String AUTHENTICATION_SSSS_ID = "authentication_ssss_id";
    public static final String AUTHENTICATION_FRAME_NO = "authentication_frame_no";
    public static final String AUTHENTICATION_PLATE_NO = "authentication_plate_no";
    public static final String AUTHENTICATION_ENGINE_NO = "authentication_engine_no";
    public static final String AUTHENTICATION_CAR_MODE_ID = "authentication_car_mode_id";
    public static final String AUTHENTICATION_COLOR_ID = "authentication_color_id";

    /**
     * App appStore url.
     */
    public final static String APP_STORE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calneto.linglingbang";

    /**
     * Prefers external storage, otherwise the app's private files directory from ApplicationLLB;
     * e.g. with storage mounted the result is the external root followed by "/linglingbang/tmp/".
     * Missing directories are created on every call, and the returned path always ends with a
     * slash.
     */
    public static String getTempPath() {
        String path;
        // Both checks must pass; a mounted state whose root directory does not exist still falls
        // back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + TMP_DIR;
        } else {
            path = ApplicationLLB.getInstance().getFilesDir().getAbsolutePath() + TMP_DIR;
        }

        File temp = new File(path);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return path;
    }

    /**
     * SOURCE retention keeps this marker in source only, so it cannot be seen through reflection
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnly {
    }

}
