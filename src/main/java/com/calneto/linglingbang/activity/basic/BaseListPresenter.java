/*
 * Drives a paged RecyclerView list with pull-to-refresh and load-more through a swipe layout.
 * initViews binds the views, hands the shared items list to the callback's adapter and may start
 * the first load. Refresh and a() call loadPage, which asks the callback for an Observable and
 * subscribes with subscribers that route results into handleLoadResult or handleLoadError. Those
 * update items, pageIndex and the load-more switch, then notify the adapter and stop the
 * indicators. initViews must run first, since the finish methods use adapter and swipeLayout
 * unchecked.
 */
package com.calneto.linglingbang.activity.basic;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout2;
import com.aspsine.swipetoloadlayout.b_2;
import com.aspsine.swipetoloadlayout.c;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;
import com.calneto.linglingbang.app.widget.recycler.EmptySupportedRecyclerView;
import com.calneto.linglingbang.app.widget.recycler.adapter.HeaderAndFooterAdapter;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BaseSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * <p/>
 * 列表界面的下拉刷新及上拉加载更多的Presenter
 */
public class BaseListPresenter<T> implements b_2, c {
    /**
     * Load types passed to createSubscriber and onPageLoaded: NORMAL is the network request with
     * error handling, BACKGROUND the one-time cache request, whose failures are not routed to
     * handleLoadError.
     */
    public static final int LOAD_TYPE_NORMAL = 0;

    public static final int LOAD_TYPE_BACKGROUND = 1;

    /**
     * 页码
     */
    protected int pageIndex = 0;

    /**
     * 分页大小
     */
    protected int pageSize = 15;

    /**
     * 第一次加载
     */
    private boolean firstLoad = true;

    /**
     * 到底了是否显示提示
     */
    private boolean showEndToast = true;

    /**
     * 到底提示是否已显示
     */
    private boolean endToastShown;

    protected EmptySupportedRecyclerView recyclerView;

    /**
     * Supplies the context, the adapter and the Observable for each page; it must return a context
     * already in the constructor.
     */
    private RefreshListView<T> callback;

    /**
     * Created by the callback over the same items list, so changes to items appear once
     * notifyDataSetChanged runs.
     */
    protected RecyclerView.Adapter adapter;

    protected LinearLayout emptyLayout;

    protected ImageView emptyImage;

    protected TextView emptyTextView;

    private SwipeToLoadLayout2 swipeLayout;

    /**
     * 空提示
     */
    private String emptyText;

    /**
     * Icon for an empty first page; errorIconRes is used for a failed first page, and both start
     * as the same drawable.
     */
    private int emptyIconRes;

    private int errorIconRes;

    /**
     * 列表项
     */
    protected List<T> items;

    public BaseListPresenter(RefreshListView<T> callback) {
        this.callback = callback;
        // The default empty text is resolved from a string resource here, so callback must not be
        // null.
        emptyText = this.callback.getContext().getString(R.string.blank_txt);
        emptyIconRes = R.drawable.circle_no_post;
        errorIconRes = R.drawable.circle_no_post;
    }

    public void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout2) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (EmptySupportedRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager(callback.getContext()));
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration(callback.getContext());
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        // An existing list is reused and cleared, so whoever holds the list from getItems keeps
        // the same instance and a repeated initViews starts empty.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        adapter = callback.createAdapter(items);
        recyclerView.setAdapter(adapter);

        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
        emptyLayout.setVisibility(View.GONE);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
        emptyTextView = (TextView) view.findViewById(R.id.tv_empty_desc);

        // Zero or negative resource ids are skipped, leaving whatever image the layout declares.
        if (getEmptyIconRes() > 0) {
            emptyImage.setImageResource(getEmptyIconRes());
        }

        if (!TextUtils.isEmpty(getEmptyText())) {
            emptyTextView.setText(getEmptyText());
        }

        recyclerView.setEmptyView(emptyLayout);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle with canScrollVertically(recyclerView, 1) false means nothing lies further
                // down; the swipe layout's state then decides between starting a load-more and the
                // end toast.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // 到底了
                    if (swipeLayout.b()) {
                        swipeLayout.setLoadingMore(true);
                    } else {
                        // The toast shows once per arrival at the bottom; endToastShown is cleared
                        // only by an upward scroll in onScrolled, and showEndToast false
                        // suppresses it entirely.
                        if (showEndToast && !endToastShown) {
                            endToastShown = true;
                            //显示到底提示
                            MessageToast.showMessage(callback.getContext(), "到底了~");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Negative dy is an upward scroll, which re-arms the end toast.
                if (dy < 0) {
                    endToastShown = false;
                }
            }
        });
        swipeLayout.setRefreshEnabled(isRefreshEnabled());
        // Load more starts off and is switched on only by handleLoadResult after a first page of
        // at least pageSize items.
        swipeLayout.setLoadMoreEnabled(false);
        if (shouldLoadOnInit()) {
            if (shouldShowRefreshOnInit()) {
                swipeLayout.e();
            } else {
                // With shouldShowRefreshOnInit false, page 1 is requested at once through
                // onRefresh.
                onRefresh();
            }
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
        return new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.item_divider);
    }

    protected boolean shouldLoadOnInit() {
        return true;
    }

    protected boolean shouldShowRefreshOnInit() {
        return true;
    }

    // 加载下一页
    @Override
    public void a() {
        // Requests the page after the last one merged: after page 1 pageIndex is 1, so this asks
        // for page 2; before any result pageIndex is 0 and this asks for page 1.
        loadPage(pageIndex + 1);
    }

    // 刷新第一页
    @Override
    public void onRefresh() {
        // Page 0 is raised to 1 by loadPage, so a refresh always reloads the first page.
        loadPage(0);
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * 加载页码为"page"的数据
     *
     * @param page 加载第"page"页
     */
    public void loadPage(int page) {
        // Pages are 1-based; 0 or negative values become 1.
        if (page < 1) {
            page = 1;
        }
        //如果是第一次加载且允许从缓存加载, 先去加载缓存数据
        if (page == 1 && firstLoad) {
            // firstLoad is cleared even when shouldLoadFromCache is false, so the cache request is
            // tried at most once until setFirstLoad(true) re-arms it.
            firstLoad = false;
            if (shouldLoadFromCache()) {
                // The cache request and the network request below are both issued for page 1; each
                // result replaces items on arrival, so whichever arrives last decides what is
                // shown.
                Observable<BaseResponse<List<T>>> observable = callback.getListDataFormNet(
                        L00bangRequestManager2.createUseCacheService(true), page, getPageSize());
                if (observable != null) {
                    observable
                            .compose(L00bangRequestManager2.setSchedulers(true))
                            .subscribe(createSubscriber(callback.getContext(), page, LOAD_TYPE_BACKGROUND));
                }
            }
        }

        // The network request runs for every page; a null Observable from the callback skips the
        // load and leaves the indicators as they are.
        Observable<BaseResponse<List<T>>> observable = callback.getListDataFormNet(
                L00bangRequestManager2.getServiceInstance(), page, getPageSize());
        if (observable != null) {
            observable
                    .compose(L00bangRequestManager2.setSchedulers())
                    .subscribe(createSubscriber(callback.getContext(), page, LOAD_TYPE_NORMAL));
        }
    }

    protected BaseSubscriber<List<T>> createSubscriber(Context context, int page, int loadType) {
        // Any load type other than LOAD_TYPE_NORMAL gets the background subscriber.
        return loadType == LOAD_TYPE_NORMAL ? createNormalSubscriber(context, page) : createBackgroundSubscriber(context, page);
    }

    protected BaseSubscriber<List<T>> createNormalSubscriber(Context context, final int page) {
        return new NormalSubscriber<List<T>>(context) {
            @Override
            public void onSuccess(List<T> data) {
                super.onSuccess(data);
                // A null payload becomes an empty list, so an empty first page still clears items
                // and reaches showEmptyView.
                if (data == null) {
                    data = new ArrayList<>();
                }
                BaseListPresenter.this.handleLoadResult(page, data, LOAD_TYPE_NORMAL);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                BaseListPresenter.this.handleLoadError(page, e);
            }
        };
    }

    protected BaseSubscriber<List<T>> createBackgroundSubscriber(Context context, final int page) {
        return new BackgroundSubscriber<List<T>>(context) {
            @Override
            public void onSuccess(List<T> data) {
                super.onSuccess(data);
                if (data == null) {
                    data = new ArrayList<>();
                }
                BaseListPresenter.this.handleLoadResult(page, data, LOAD_TYPE_BACKGROUND);
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed cache read calls only the base handler; items, the empty view and the
                // indicators stay untouched.
                super.onFailure(e);
            }
        };
    }

    protected boolean shouldLoadFromCache() {
        return false;
    }

    protected void handleLoadResult(int page, List<T> data, int loadType) {
        // Results arriving before initViews, or with null data, are dropped without finishing any
        // indicator.
        if (recyclerView != null && data != null && this.items != null) {
            // Three states: -1 leaves load more as it is, 0 turns it off, 1 turns it on.
            int enableLoadMore = -1;
            if (page == 1) {
                this.pageIndex = page;
                int count = data.size();
                this.items.clear();
                int placeholderCount = getPlaceholderCount();
                // Placeholder nulls go before the real rows, so the adapter must accept null
                // items; count excludes them.
                for (int i = 0; i < placeholderCount; i++) {
                    items.add(null);
                }

                this.items.addAll(data);

                if (count == 0) {
                    showEmptyView();
                }

                // With pageSize 15, a first page of 15 items enables load more, while 9 items
                // disables it because no further page is expected.
                if (count < this.pageSize) {
                    enableLoadMore = 0;
                } else {
                    enableLoadMore = 1;
                }

                finishRefresh();
            } else {
                // Only the next page in sequence is merged: with pageIndex 2 a result for page 3
                // is appended, while a late or repeated page 2 is ignored, yet finishLoadMore
                // still stops the indicator.
                if (page == this.pageIndex + 1) {
                    int count = data.size();

                    if (count != 0) {
                        this.pageIndex = page;
                        this.items.addAll(data);

                        // A full next page leaves the switch as it is; a short or empty one turns
                        // load more off.
                        if (count < this.pageSize) {
                            enableLoadMore = 0;
                        }
                    } else {
                        enableLoadMore = 0;
                    }
                }

                finishLoadMore();
            }

            if (enableLoadMore == 0) {
                setLoadMoreEnabled(false);
            } else if (enableLoadMore == 1) {
                setLoadMoreEnabled(true);
            }
            // Runs for both load types and also for ignored out-of-sequence pages.
            onPageLoaded(page, loadType);
        }
    }

    protected int getPlaceholderCount() {
        return 0;
    }

    protected void onPageLoaded(int page, int loadType) {

    }

    protected void handleLoadError(int page, Throwable e) {
        if (page == 1) {
            // A null or empty message hides the text, and the error icon still replaces the image.
            showEmptyMessage(e.getMessage());
            finishRefresh();
        } else {
            // A failed later page keeps items and pageIndex, so the next a() asks for the same
            // page again.
            finishLoadMore();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        // Changes reach the swipe layout only when the subclass hook allows them; an override
        // returning false makes this a no-op, and the same holds for setLoadMoreEnabled.
        if (isRefreshEnabled()) {
            swipeLayout.setRefreshEnabled(enabled);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (isLoadMoreEnabled()) {
            swipeLayout.setLoadMoreEnabled(enabled);
        }
    }

    protected void finishRefresh() {
        adapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
    }

    protected void finishLoadMore() {
        adapter.notifyDataSetChanged();
        swipeLayout.a(false, true);
    }

    public void showEmptyView() {
        showEmptyMessageWithIcon(getEmptyText(), getEmptyIconRes());
    }

    public void setEmptyViewVisible(boolean visible, int topMarginOffset) {
        if (visible) {
            showEmptyView();
            View emptyView = getRecyclerView().getEmptyView();
            if (emptyView != null) {
                RelativeLayout comLayout = (RelativeLayout) emptyView.findViewById(R.id.rl_top);
                if (comLayout != null) {
                    RecyclerView.Adapter adapter = getAdapter();
                    // Headers are counted only for a HeaderAndFooterAdapter; any other adapter
                    // counts none, so the margin is just topMarginOffset.
                    int headers = 0;
                    if (adapter instanceof HeaderAndFooterAdapter) {
                        headers = ((HeaderAndFooterAdapter) adapter).getHeadersCount();
                    }
                    int topMargin = 0;
                    // Sums the heights of the first attached children, one per header: two
                    // children 120 and 80 px high with an offset of 20 give a top margin of 220.
                    for (int headerIndex = 0; headerIndex < headers; headerIndex++) {
                        View headerView = getRecyclerView().getChildAt(headerIndex);
                        if (headerView != null) {
                            topMargin += headerView.getHeight();
                        }
                    }
                    // The margin is set only when the layout params support margins; otherwise the
                    // position stays unchanged.
                    if (comLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) comLayout.getLayoutParams();
                        params.topMargin = topMargin + topMarginOffset;
                        comLayout.setLayoutParams(params);
                    }
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding needs no margin work and tolerates a missing empty view.
            if (getRecyclerView().getEmptyView() != null) {
                getRecyclerView().getEmptyView().setVisibility(View.GONE);
            }

        }
    }

    protected void showEmptyMessage(String msg) {
        showEmptyMessageWithIcon(msg, getErrorIconRes());
    }

    protected void showEmptyMessageWithIcon(String msg, int iconRes) {
        if (TextUtils.isEmpty(msg)) {
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            emptyTextView.setVisibility(View.INVISIBLE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(msg);
        }

        // Nonpositive ids keep the current image, which may be one set by an earlier call.
        if (iconRes > 0) {
            emptyImage.setImageResource(iconRes);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public BaseListPresenter<T> setPageSize(int pageSize) {
        // Used both as the requested page size and as the threshold for enabling load more, so set
        // it before the first load; returns this for chaining.
        this.pageSize = pageSize;
        return this;
    }

    public int getEmptyIconRes() {
        return emptyIconRes;
    }

    public BaseListPresenter<T> setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
        return this;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public BaseListPresenter<T> setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public BaseListPresenter<T> setEmptyTextRes(int emptyTextRes) {
        // Resolved through the callback's context at call time, so the stored text does not follow
        // later locale changes.
        this.emptyText = callback.getContext().getString(emptyTextRes);
        return this;
    }

    public int getErrorIconRes() {
        return errorIconRes;
    }

    public BaseListPresenter<T> setErrorIconRes(int errorIconRes) {
        this.errorIconRes = errorIconRes;
        return this;
    }

    public List<T> getItems() {
        return items;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        // Setting true makes the next page-1 load issue the cache request again when
        // shouldLoadFromCache allows it.
        this.firstLoad = firstLoad;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public EmptySupportedRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeToLoadLayout2 getSwipeLayout() {
        return swipeLayout;
    }

    public boolean isShowEndToast() {
        return showEndToast;
    }

    public void setShowEndToast(boolean showEndToast) {
        // Read each time the list settles at the bottom, so changing it takes effect on the next
        // arrival there.
        this.showEndToast = showEndToast;
    }
}
