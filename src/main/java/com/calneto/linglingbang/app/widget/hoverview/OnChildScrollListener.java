package com.calneto.linglingbang.app.widget.hoverview;

/**
 * HoverRecyclerView的回调.
 */
public interface OnChildScrollListener {
    /**
     * @return whether the enclosing HoverGroupLayout shows its header fully (scroll offset 0)
     */
    boolean isGroupAtTop();
}
