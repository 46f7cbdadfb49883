/*
 * Lets a ViewPager's swipe paging be switched off: when canScroll is false both touch overrides
 * return false, so the pager neither intercepts touches from its children nor handles its own
 * drags, while children still receive their touches.
 */
package com.calneto.linglingbang.app.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * {@link android.support.v4.view.ViewPager} which support two scroll mode(allow or not allow).
 */
public class ScrollControllableViewPager extends ViewPager {
    private boolean canScroll = true;

    public ScrollControllableViewPager(Context context) {
        super(context);
    }

    public ScrollControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canScroll ? super.onInterceptTouchEvent(event) : false;
    }

    public boolean getCanScroll() {
        return canScroll;
    }

    /**
     * Takes effect from the next touch event; setCurrentItem is not overridden, so paging from
     * code still works.
     */
    public void setCanScroll(boolean b) {
        canScroll = b;
    }
}
