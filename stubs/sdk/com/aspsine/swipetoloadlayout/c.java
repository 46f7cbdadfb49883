// Stand-in for SwipeToLoadLayout (not served by any registry; short names as its callers use them): OnRefreshListener.
package com.aspsine.swipetoloadlayout;

public interface c {
    void onRefresh();
}
