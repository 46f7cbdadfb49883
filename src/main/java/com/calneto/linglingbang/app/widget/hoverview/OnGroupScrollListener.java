package com.calneto.linglingbang.app.widget.hoverview;

/**
 * HoverGroupLayout的回调.
 */
public interface OnGroupScrollListener {
    /**
     * @return whether the inner list is scrolled to its top, so the group may scroll down
     */
    boolean isChildAtTop();

    /**
     * @param deltaX the group's horizontal scroll offset
     * @param deltaY the group's vertical scroll offset, 0 when the header is fully shown
     */
    void onHoverScroll(int deltaX, int deltaY);
}
