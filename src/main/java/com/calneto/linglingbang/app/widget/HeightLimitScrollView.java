/*
 * Caps a ScrollView's height. When a positive maximum comes from the layout attributes, measuring
 * uses that value as an at-most bound in place of whatever height the parent offered.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calneto.linglingbang.R;

public class HeightLimitScrollView extends ScrollView {
    /**
     * Only the two-argument constructor reads this value; the other constructors leave it at 0,
     * which means no cap.
     */
    private int maxHeight;

    public HeightLimitScrollView(Context context) {
        super(context);
    }

    public HeightLimitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeightLimitScrollView);
        if (a != null) {
            maxHeight = a.getDimensionPixelSize(0, 0);

            a.recycle();
        }
    }

    public HeightLimitScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // Replaces the parent's spec entirely, even an exact one. With a cap of 300 px, taller
            // content is held to 300 and scrolls.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
