/*
 * View helpers for backgrounds and sizing. applyPressedBackground reads a drawable's resource name
 * and uses its _n or _p suffix to find the paired resource, then builds a pressed-state
 * StateListDrawable. setBackground chooses setBackground or setBackgroundDrawable by API level.
 * computeItemHeight derives a height from the width and aspect ratio plus padding, and inflate
 * inflates a layout with no parent.
 */
package com.calneto.linglingbang.app.util;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtils {
    /**
     * 为View添加按下的背景
     *
     * @param view         要设置背景的控件
     * @param resBackgroud 背景图片的资源id，需要以"_n"或"_p"结尾（"_sl"结尾时直接设置为背景），否则图片无法设置
     */
    public static void applyPressedBackground(View view, int resBackgroud) {
        if (view == null)
            return;
        Resources res = view.getContext().getResources();
        String resName;
        try {
            // getResourceName throws for an unknown id; that case is printed and the background is
            // left as it is.
            resName = res.getResourceName(resBackgroud);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(resName))
            return;

        if (resName.endsWith("_sl")) { //单张图片，不需要添加状态
            view.setBackgroundResource(resBackgroud);
            return;
        } else {
            int resNormal, resPressed;
            if (resName.endsWith("_n")) {
                resNormal = resBackgroud;
                resPressed = res.getIdentifier(resName.substring(0, resName.length() - 2) + "_p", null, null);
            } else {
                // Any name not ending in _n is treated as the pressed image, and its last two
                // characters are swapped for _n; for example bg_btn_p looks up bg_btn_n.
                resPressed = resBackgroud;
                resNormal = res.getIdentifier(resName.substring(0, resName.length() - 2) + "_n", null, null);
            }
            // getIdentifier returns 0 when the partner resource is missing, so the view keeps its
            // current background.
            if (resNormal == 0 || resPressed == 0)
                return;

            StateListDrawable states = new StateListDrawable();
            // The pressed state is added before the empty-state fallback, because
            // StateListDrawable uses the first entry that matches.
            states.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(resPressed));
            states.addState(new int[]{}, res.getDrawable(resNormal));
            view.setBackgroundDrawable(states);
        }
    }

    /**
     * 根据宽度和图片宽高比计算内容项的高度
     *
     * @param proportionWH 图片的宽度 / 高度
     */
    public static int computeItemHeight(View view, int itemWidth, float proportionWH) {
        if (view == null || proportionWH == 0) {
            return 0;
        }
        // Padding is taken off the width before dividing and added back to the height. For
        // example, width 300, left and right padding of 10 each and ratio 2 give 280 / 2 = 140,
        // plus top and bottom padding of 5 each = 150.
        int itemHeight = (int) ((itemWidth - view.getPaddingLeft() - view.getPaddingRight()) / proportionWH);
        return view.getPaddingTop() + view.getPaddingBottom() + itemHeight;
    }

    // 兼容很多低版本的问题

    /**
     * 创建一个默认的背景背景
     */
    public static Drawable createEmptyDrawable() {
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
        return inflater.inflate(layout, null);
    }
}
