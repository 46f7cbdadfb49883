/*
 * A TextView that reports taps on its left or right compound drawable to a listener, passing 0 for
 * left and 2 for right, the same indices getCompoundDrawables uses. Any other touch gets normal
 * TextView handling.
 */
package com.calneto.linglingbang.activity.pelvador.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 左右图标可点击的 TextView：0 左，2 右
 */
public class ExtendTextView extends TextView {
    private DrawableClickListener listener;

    public ExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up events are checked, so a tap is reported once, on release.
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawables();
            // The right zone starts at width minus right padding minus icon width; e.g. width 300,
            // padding 10 and icon 40 give x >= 250. It is checked first, so if the zones overlap
            // the right icon wins.
            if (drawables[2] != null && event.getX() >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
                listener.onDrawableClick(2);
                return true;
            }
            // The left zone runs up to left padding plus icon width; returning true consumes the
            // event.
            if (drawables[0] != null && event.getX() <= getPaddingLeft() + drawables[0].getBounds().width()) {
                listener.onDrawableClick(0);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableClickListener {
        void onDrawableClick(int position);
    }
}
