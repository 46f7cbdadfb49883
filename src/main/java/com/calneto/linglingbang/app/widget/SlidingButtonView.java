/*
 * A list row that slides sideways to show a menu. The menu is the part of its single child that is
 * wider than the view. On release it snaps open or closed at half the menu width. The listener is
 * told when a touch starts or moves, so other rows can close, and when this menu opens.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 侧滑显示按钮的列表项: 唯一子布局比本View宽, 多出的部分就是菜单(如删除按钮).
 * 松手时滑过菜单一半则展开, 否则收起.
 */
public class SlidingButtonView extends HorizontalScrollView {
    private SlidingListener listener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(SlidingListener listener) {
        this.listener = listener;
    }

    private int getMenuWidth() {
        // For example, a 500 px child in a 360 px view gives a 140 px menu. With no child, or a
        // child no wider than the view, the result is 0 or less and the row never opens.
        return getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Called on every down and move event, not only once per gesture.
                if (listener != null)
                    listener.onOtherSlidingStart(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Using the 140 px menu example, releasing at scrollX 70 or more opens it and
                // anything less closes it.
                if (getMenuWidth() > 0 && getScrollX() >= getMenuWidth() / 2) {
                    smoothScrollTo(getMenuWidth(), 0);
                    if (listener != null)
                        listener.onMenuOpened(this);
                } else {
                    closeMenu();
                }
                // The release is not passed to HorizontalScrollView, so its own fling can't fight
                // the snap.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface SlidingListener {
        void onMenuOpened(View view);

        void onOtherSlidingStart(SlidingButtonView view);
    }
}
