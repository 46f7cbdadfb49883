/*
 * A CommonItemWithLeftIcon row with a red-point image and an extra explanation text, inflated from
 * item_my_info_item. The explanation text is filled from styleable index 9 during construction.
 * The red point's visibility stays as the layout sets it until setRedPointVisible is called.
 */
package com.calneto.linglingbang.app.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;

/**
 * 我的板块的条目
 */
public class MyInfoItem extends CommonItemWithLeftIcon {
    protected ImageView ivRedPoint;
    protected TextView tvExplainText;

    public MyInfoItem(Context context) {
        super(context);
    }

    public MyInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_my_info_item;
    }

    @Override
    protected void findViews() {
        super.findViews();

        // A layout override given through attribute index 2 may lack these ids. Both fields are
        // then null, and applyAttributes and setRedPointVisible skip them.
        ivRedPoint = (ImageView) findViewById(R.id.iv_red_point);
        tvExplainText = (TextView) findViewById(R.id.tv_explain_text);
    }

    public ImageView getIvRedPoint() {
        return ivRedPoint;
    }

    @Override
    protected void applyAttributes(Context context, TypedArray ta) {
        super.applyAttributes(context, ta);
        if (ta == null) {
            return;
        }
        if (tvExplainText != null) {
            String temp = ta.getString(9);
            if (!TextUtils.isEmpty(temp)) {
                tvExplainText.setText(temp);
            }
        }
    }

    public void setRedPointVisible(boolean visible) {
        if (ivRedPoint != null) {
            // GONE rather than INVISIBLE, so a hidden red point takes no space in the row.
            ivRedPoint.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
