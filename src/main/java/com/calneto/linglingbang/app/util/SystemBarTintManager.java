/*
 * Adds a coloured strip as tall as the status bar to the top of the window's decor view. It is
 * used under a transparent status bar. The strip is hidden until setStatusBarTintEnabled(true),
 * and its colour comes from setStatusBarTintResource.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏时在状态栏下方加一块着色View
 */
public class SystemBarTintManager {
    private final View mStatusBarTintView;

    /**
     * Each construction adds one more view to the decor, so one instance is enough per activity.
     */
    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        Resources res = activity.getResources();
        // The height comes from the system dimen. When that lookup returns 0, the strip has height
        // 0 and stays invisible even when enabled.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP);
        mStatusBarTintView = new View(activity);
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
