package com.calneto.linglingbang.app.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 兼容很多低版本的问题
 */
public class ViewUtils2 {
    /**
     * 创建一个默认的背景背景
     */
    public static Drawable createEmptyDrawable() {
        // This is a drawable with no bitmap, built with the deprecated constructor.
        return new BitmapDrawable();
    }

    /**
     * 给{@link View}设置背景，解决了低版本兼容问题
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        if (view == null || background == null) {
            return;
        }

        try {
            // setBackground exists from API 16 only. Older versions, and any failure on newer
            // ones, fall back to setBackgroundDrawable. All errors are swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    view.setBackground(background);
                } catch (Exception e) {
                    view.setBackgroundDrawable(background);
                }
            } else {
                view.setBackgroundDrawable(background);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static View inflate(LayoutInflater inflater, int layout) {
        // With a null parent, the layout params on the XML root are not applied.
        return inflater.inflate(layout, null);
    }

}
