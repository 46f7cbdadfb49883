/*
 * Keeps touch gestures inside this list by asking its parent not to intercept them. During a move
 * it hands the gesture back when the gesture looks vertical or began near the top. A down event
 * resets the travel totals, and each move adds to them before deciding.
 */
package com.calneto.linglingbang.app.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 阻止父容器拦截触摸事件的RecyclerView，移动时根据滑动距离决定是否交还给父容器。
 *
 */
public class NoPassEventRecyclerView extends RecyclerView {
    float lastX = 0;
    float lastY = 0;
    float totalDx = 0;
    float totalDy = 0;
    float downX;
    float downY;

    public NoPassEventRecyclerView(Context context) {
        super(context);
    }

    public NoPassEventRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPassEventRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs on every event, so a release granted on one move is revoked on the next event
        // until the move test grants it again.
        getParent().requestDisallowInterceptTouchEvent(true); //不让父容器拦截这个事件

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE://手指移动事件
                float x = ev.getX();
                float y = ev.getY();
                // Travel is summed as absolute steps, so back-and-forth motion counts in full; for
                // example, moves of +10 then -10 in x add 20 to totalDx.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // The parent may intercept when the touch began less than 100 pixels below this
                // view's top, or when vertical travel so far exceeds horizontal travel.
                if (downY < 100 || totalDx < totalDy) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();

                downX = ev.getX();
                downY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
