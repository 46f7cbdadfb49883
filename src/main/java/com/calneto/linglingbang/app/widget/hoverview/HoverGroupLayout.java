/*
 * Scrolls the whole vertical layout by up to the first child's height to hide a header. onMeasure
 * stretches the last child to the layout height minus the middle children, so once the header is
 * scrolled away the middle and last children fill the view exactly. onInterceptTouchEvent takes
 * over a vertical drag past the touch slop when the header can move. onTouchEvent then scrolls by
 * the finger's movement, with scrollTo clamping to the header height and onScrollChanged reporting
 * each position.
 */
package com.calneto.linglingbang.app.widget.hoverview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 悬停布局: 纵向排列, 第一个子View为可滑出的头部, 之后的子View(如标签栏)悬停在顶部,
 * 最后一个子View(列表)填满其余高度. 上滑先收起头部, 列表到顶后下滑再展开头部.
 */
public class HoverGroupLayout extends LinearLayout {
    /**
     * When null, downward drags are handled as if the list were at its top.
     */
    private OnGroupScrollListener listener;
    private final int touchSlop;
    private float lastY;

    public HoverGroupLayout(Context context) {
        this(context, null);
    }

    public HoverGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGroupScrollListener(OnGroupScrollListener listener) {
        this.listener = listener;
    }

    private int getMaxScroll() {
        // With one child or none there is no header to hide, so nothing scrolls.
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count > 1) {
            int height = getMeasuredHeight();
            // Subtracts only the middle children; for example, height 1000 and a 100 px tab bar
            // give the last child 900, since the header scrolls out.
            for (int i = 1; i < count - 1; i++)
                height -= getChildAt(i).getMeasuredHeight();
            View last = getChildAt(count - 1);
            // Re-measured with its current width, so only its height changes.
            last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            // An upward drag is taken while the header is not fully hidden. A downward drag is
            // taken only when part of the header is hidden and the listener reports the list at
            // its top.
            if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < getMaxScroll())
                    || (dy > 0 && getScrollY() > 0 && (listener == null || listener.isChildAtTop())))) {
                // Resetting here keeps the first scroll from jumping by the slop distance.
                lastY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving up scrolls the content up; scrollBy goes through the clamped
            // scrollTo.
            scrollBy(0, (int) (lastY - ev.getY()));
            lastY = ev.getY();
        }
        // Consumes every event so the rest of the drag keeps arriving here after interception.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to 0 through the header height; with a 300 px header, scrollTo(0, 450) stops at
        // 300.
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null)
            listener.onHoverScroll(l, t);
    }

    /**
     * Shows the header fully again.
     */
    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public boolean isAtTop() {
        return getScrollY() == 0;
    }
}
