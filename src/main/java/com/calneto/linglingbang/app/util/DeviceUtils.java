/*
 * Static helpers that read device facts. They check the brand or manufacturer by matching Build
 * fields, read identifiers from the telephony, settings and Wi-Fi services through the application
 * instance, and measure the screen through an activity's display or the system resources. They
 * also report external storage state and detect a hasSmartBar method on Build by reflection.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calneto.linglingbang.ApplicationLLB;

import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * 判断是否是小米设备
     */
    public static boolean isXiaomi() {
        boolean isxiaomi = false;
        try {
            // startsWith is case-sensitive, and the prefix must match the BRAND value exactly, so
            // this check and the next two can differ in letter case; the catch turns any failure
            // into false.
            isxiaomi = android.os.Build.BRAND.startsWith("Xiaomi");
        } catch (Exception ex) {
        }
        return isxiaomi;
    }

    public static  boolean isMeizu() {
        boolean isMeizu=false;
        try{
            isMeizu = android.os.Build.BRAND.startsWith("Meizu");
        }catch (Exception e){}
        return isMeizu;
    }

    public static boolean isSamsung() {
        boolean isSamsung = false;
        try {
            isSamsung = android.os.Build.BRAND.startsWith("samsung");
        } catch (Exception ex) {
        }
        return isSamsung;
    }

    public static boolean isHuawei() {
        boolean isHuawei = false;
        try {
            // Unlike the brand checks above, this one matches a substring of MANUFACTURER rather
            // than a prefix of BRAND.
            isHuawei = Build.MANUFACTURER.contains("HUAWEI");
        } catch (Exception ex) {
        }
        return isHuawei;
    }

    /**
     * 获取唯一标识
     */
    public static String getDeviceId2() {

        // The call is not wrapped in a try, so an exception from the telephony service, such as a
        // missing phone-state permission, reaches the caller.
        TelephonyManager TelephonyMgr = (TelephonyManager) ApplicationLLB.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

    /**
     * 获取android_id
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(ApplicationLLB.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    /**
     * 获取MAC地址
     */
    public static String getMacAddress2() {
        // Returns an empty string instead of null when the address is missing or any exception
        // occurs, so callers can concatenate it directly.
        WifiManager wifiManager = (WifiManager) ApplicationLLB.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        try {
            mac = wifiManager.getConnectionInfo().getMacAddress();
            // 网络断开时可能为null
            if (TextUtils.isEmpty(mac)) {
                mac = "";
            }
        } catch (Exception ex) {
            mac = "";
        }
        return mac;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Uses the activity's default display metrics; the two getSystemScreen methods below read
        // the system resources instead and need no activity.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getSystemScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getSystemScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSmartBar() {
        try {
            // getMethod throws NoSuchMethodException when Build has no public hasSmartBar method,
            // which the catch turns into false; a found method is enough for true, and it is never
            // invoked.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
