// Stand-in for SwipeToLoadLayout (not served by any registry; short names as its callers use them): a vertical layout of
// header, target and footer children (or the target alone); the header shows while refreshing, the footer while loading
// more, and pulling the target down past its top starts a refresh.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SwipeToLoadLayout2 extends LinearLayout {
    private View header;
    private View target;
    private View footer;
    private c refreshListener;
    private b_2 loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public SwipeToLoadLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        target = getChildAt(count >= 2 ? 1 : 0);
        header = count >= 2 ? getChildAt(0) : null;
        footer = count >= 3 ? getChildAt(2) : null;
        if (target != null) target.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        show(header, false);
        show(footer, false);
    }

    private static void show(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(c listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(b_2 listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** isLoadMoreEnabled */
    public boolean b() {
        return loadMoreEnabled;
    }

    /** autoRefresh */
    public void e() {
        setRefreshing(true);
    }

    /** Starting calls the refresh listener. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!refreshEnabled || this.refreshing || loadingMore)) return;
        this.refreshing = refreshing;
        show(header, refreshing);
        if (refreshing && refreshListener != null) refreshListener.onRefresh();
    }

    /** Starting calls the load-more listener. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && (!loadMoreEnabled || this.loadingMore || refreshing)) return;
        this.loadingMore = loadingMore;
        show(footer, loadingMore);
        if (loadingMore && loadMoreListener != null) loadMoreListener.a();
    }

    /** Stopping with notify ends a refresh or a load-more, whichever is on. */
    public void setRefreshing(boolean refreshing, boolean notify) {
        if (!refreshing && notify && loadingMore) setLoadingMore(false);
        setRefreshing(refreshing);
    }

    /** setLoadingMore; stopping with notify ends a refresh or a load-more, whichever is on. */
    public void a(boolean loadingMore, boolean notify) {
        if (!loadingMore && notify && refreshing) setRefreshing(false);
        setLoadingMore(loadingMore);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && refreshEnabled && !refreshing && target != null
                && !canScrollUp(target) && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScrollUp(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > getHeight() / 6f) setRefreshing(true);
        return true;
    }
}
