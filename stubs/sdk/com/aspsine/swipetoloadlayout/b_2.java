// Stand-in for SwipeToLoadLayout (not served by any registry; short names as its callers use them): OnLoadMoreListener.
package com.aspsine.swipetoloadlayout;

public interface b_2 {
    /** onLoadMore */
    void a();
}
