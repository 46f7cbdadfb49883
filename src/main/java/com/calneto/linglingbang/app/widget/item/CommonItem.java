/*
 * A RelativeLayout row with left and right text, a right icon and a divider, set up from
 * CommonItem styleable attributes. Each constructor calls init, which picks a layout and inflates
 * it into this view. findViews then caches the child views, and applyAttributes pushes the XML
 * values onto them. Subclasses override getLayoutRes, findViews and applyAttributes and call
 * super. These hooks run inside this constructor, before any subclass constructor body or field
 * initializer.
 */
package com.calneto.linglingbang.app.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calneto.linglingbang.R;

/**
 * 一个有left、right两个文本和右边icon的Item
 */
public class CommonItem extends RelativeLayout {
    protected TextView tvLeft;
    protected TextView tvRight;
    protected ImageView ivRight;
    protected View viewDivider;

    public CommonItem(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CommonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CommonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = null;
        // The attribute at index 2 can name a layout that replaces getLayoutRes(); a missing or 0
        // value falls back to it.
        int layoutRes = 0;
        if (attrs != null) {
            ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonItem, defStyle, 0);
            layoutRes = ta.getResourceId(2, 0);
        }
        if (layoutRes <= 0) {
            layoutRes = getLayoutRes();
        }
        if (layoutRes > 0) {
            // With attachToRoot true the inflated views are added under this item, so the
            // findViewById calls in findViews can reach them.
            LayoutInflater.from(context).inflate(layoutRes, this, true);
            // find views.
            findViews();
            // The one-argument constructor passes no attrs, so nothing is applied and the views
            // keep their layout values. An exception here is printed and swallowed: attributes
            // after the failing one stay unapplied, but the item is still built.
            if (ta != null) {
                try {
                    applyAttributes(context, ta);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Once obtained, the TypedArray is recycled on every path, even when no layout was
        // inflated.
        if (ta != null) {
            ta.recycle();
        }
    }

    /**
     * find all views of this widget from layout
     */
    protected void findViews() {
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        viewDivider = findViewById(R.id.view_divider);
    }

    /**
     * Each attribute is applied only when it is set: an empty string, a color of 0 and an input
     * type of 0 count as unset. A view missing from the layout skips its attributes.
     */
    protected void applyAttributes(Context context, TypedArray ta) {
        if (ta == null) {
            return;
        }
        if (tvLeft != null) {
            String leftText = ta.getString(3);
            if (!TextUtils.isEmpty(leftText)) {
                tvLeft.setText(leftText);
            }
            int textColor = ta.getColor(10, 0);
            if (textColor != 0) {
                tvLeft.setTextColor(textColor);
            }
        }
        if (tvRight != null) {
            String rightText = ta.getString(4);
            if (!TextUtils.isEmpty(rightText)) {
                tvRight.setText(rightText);
            }
            String hintText = ta.getString(5);
            if (!TextUtils.isEmpty(hintText)) {
                tvRight.setHint(hintText);
            }
            // -1 marks an absent maximum length. Any value of 0 or more replaces all of tvRight's
            // filters with one LengthFilter, so 11 caps the text at 11 characters.
            int maxLength = ta.getInt(0, -1);
            if (maxLength >= 0) {
                tvRight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            int inputType = ta.getInt(1, 0);
            if (inputType != 0) {
                tvRight.setInputType(inputType);
            }
        }
        if (ivRight != null) {
            Drawable icon = ta.getDrawable(7);
            if (icon != null) {
                ivRight.setImageDrawable(icon);
            }
        }
        if (viewDivider != null) {
            // The divider defaults to shown, and its visibility is always set here whenever the
            // view exists.
            boolean showDivider = ta.getBoolean(8, true);
            viewDivider.setVisibility(showDivider ? VISIBLE : GONE);
        }
    }

    protected int getLayoutRes() {
        return R.layout.item_common_item;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public View getViewDivider() {
        return viewDivider;
    }
}
