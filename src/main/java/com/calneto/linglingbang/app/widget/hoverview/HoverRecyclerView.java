/*
 * Reports upward scrolling as possible whenever a set listener says the enclosing group is not at
 * its top. A parent asking canScrollVertically(-1) then sees a list that is not yet at its top.
 * isScrolledToTop skips that override and gives the list's own position.
 */
package com.calneto.linglingbang.app.widget.hoverview;

import android.content.Context;
import android.util.AttributeSet;

import com.calneto.linglingbang.app.widget.recycler.EmptySupportedRecyclerView;

/**
 * HoverGroupLayout中的列表(列表页的EmptySupportedRecyclerView). 头部未完全展开时对外报告仍可上滚, 这样下拉刷新只在头部展开且列表到顶时触发.
 */
public class HoverRecyclerView extends EmptySupportedRecyclerView {
    private OnChildScrollListener listener;

    public HoverRecyclerView(Context context) {
        super(context);
    }

    public HoverRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildScrollListener(OnChildScrollListener listener) {
        this.listener = listener;
    }

    public boolean isScrolledToTop() {
        return !super.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Only a negative direction with a listener present and the group off its top forces true;
        // downward checks always go to the superclass.
        if (direction < 0 && listener != null && !listener.isGroupAtTop())
            return true;
        return super.canScrollVertically(direction);
    }
}
