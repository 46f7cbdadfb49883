/*
 * Extends CommonItem with a left icon. It uses its own default layout, adds iv_left to the cached
 * views and, after the base attributes, sets a drawable from styleable index 6 on it.
 * ChooseDateTimeItem and MyInfoItem build on this row.
 */
package com.calneto.linglingbang.app.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calneto.linglingbang.R;

/**
 * 一个有左边icon、left、right两个文本和右边icon的Item
 * @see CommonItem
 */
public class CommonItemWithLeftIcon extends CommonItem {
    protected ImageView ivLeft;

    public CommonItemWithLeftIcon(Context context) {
        super(context);
    }

    public CommonItemWithLeftIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonItemWithLeftIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_common_item_with_left_icon;
    }

    @Override
    protected void findViews() {
        // This override runs from the CommonItem constructor, so ivLeft is set before this class's
        // constructor body runs. Calling super first keeps the base views cached.
        super.findViews();
        ivLeft = (ImageView) findViewById(R.id.iv_left);
    }

    @Override
    protected void applyAttributes(Context context, TypedArray ta) {
        super.applyAttributes(context, ta);
        // The null return in super only leaves the base method, so this method needs its own check
        // before reading the left icon.
        if (ta == null) {
            return;
        }
        if (ivLeft != null) {
            Drawable icon = ta.getDrawable(6);
            if (icon != null) {
                ivLeft.setImageDrawable(icon);
            }
        }
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }
}
