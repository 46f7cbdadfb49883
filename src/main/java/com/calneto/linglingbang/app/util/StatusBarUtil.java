/*
 * Colours the status bar on Android 5.0 and later. init clears the translucent-status flag and
 * turns on system bar background drawing, which the window needs before setStatusBarColor has any
 * effect. On 6.0 and later the icon tint is switched to dark or light from the colour's
 * brightness.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色（Android 5.0及以上生效）
 */
public class StatusBarUtil {

    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar would overlay the content, and then the colour set below
            // would not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * 设置状态栏颜色，浅色背景时（6.0及以上）改用深色图标
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // colorRes is a colour resource id, not an ARGB value; it is resolved here.
            int color = activity.getResources().getColor(colorRes);
            activity.getWindow().setStatusBarColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = activity.getWindow().getDecorView();
                // Weighted brightness uses 299, 587 and 114 per thousand. White gives 255, which
                // is over 186, so the bar counts as light and gets dark icons. Pure red gives 76,
                // so the icons stay light.
                boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 186;
                int flags = decor.getSystemUiVisibility();
                // Only the light-status-bar bit is set or cleared; the decor's other visibility
                // flags are kept.
                decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static void setColor(Activity activity, int colorRes) { setStatusBarColor(activity, colorRes); }
}
