/*
 * Converts between dp, sp and pixels using the given context's display metrics, rounding to the
 * nearest whole number; the extra dp methods are aliases of the two core conversions.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;

/**
 * dp、sp与px之间的换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds non-negative values to the nearest integer; e.g.
        // 10.3 dp at density 3 gives 30.9 + 0.5 = 31.4, so 31 px. For negative values this
        // differs, e.g. -30.9 becomes -30.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // scaledDensity includes the user's font size setting, so the result changes when that
        // setting does.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * These three aliases forward to dip2px.
     */
    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }
    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }
    public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }
    public static int px2dp(Context context, float px) { return px2dip(context, px); }
}
