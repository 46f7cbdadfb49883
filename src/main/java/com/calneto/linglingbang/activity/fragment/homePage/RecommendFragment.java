/*
 * Builds the home recommendation feed from column (HotType) lists. Columns are requested for the
 * current user type, 1 for authenticated users and 2 otherwise, and columns with layout 0 are
 * flattened into one row per post. Later pages fetch posts that come before the last real column.
 * Each refresh also loads banner ads, the home-function list (first from cache, then from the
 * network) and, for type 2 only, ad-container ads, all pushed into RecommendAdapter. A local
 * broadcast receiver, registered in initViews and unregistered in onDestroy, reacts to login,
 * logout and account switches by updating the adapter's user. refreshIfChanged reloads page 0 only
 * when userType differs from lastUserType. Banner playback follows resume, pause and pager
 * visibility.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.RecommendAdapter;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.UserUtils;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;
import com.calneto.linglingbang.model.community.HotType;
import com.calneto.linglingbang.model.community.HotTypeItem;
import com.calneto.linglingbang.model.entrance.HomeFunctionResult;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.calneto.linglingbang.model.server.Ad.AdRequestUtil2;
import com.calneto.linglingbang.model.user.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class RecommendFragment extends BaseRecyclerViewRefreshFragment<HotType> {

    /**
     * 1 when UserUtils.isAuthenticated holds, otherwise 2. It is sent to the column and
     * home-function requests and decides whether ad-container ads load.
     */
    private int userType;
    private LocalBroadcastManager localBroadcastManager;
    Activity activity;

    @Override
    public RecyclerView.Adapter createAdapter(List<HotType> items) {
        RecommendAdapter adapter = new RecommendAdapter(getActivity(), items);
        adapter.setUser(User.shareInstance());
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<HotType>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        // page and pageSize are not passed on; this request serves only the first page, and later
        // pages go through the loadPage override.
        return service.getColumnsWithTypeAndPosition(userType, 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Set before the receiver is registered, so requests made before any broadcast already use
        // the right type.
        userType = UserUtils.isAuthenticated(User.shareInstance()) ? 1 : 2;
        // 首页需要登录状态变化同步更新
        activity = getActivity();
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastManager.registerReceiver(userChangeReceiver, userChangeFilter);
    }

    /**
     * When logged in, fetches the user's own profile. On success it stores the profile in the
     * adapter and the shared User before checking for a type change. When not logged in, it only
     * clears the adapter's user and does not reload.
     */
    final void requestUserInfo() {
        if (User.shareInstance().hasLogin()) {
            L00bangRequestManager2.setSchedulers(
                    L00bangRequestManager2.getInstance().getService().getSelfInfo())
                    .subscribe(new NormalSubscriber(activity) {
                           @Override
                           public void onSuccess(Object o) {
                               onUserLoaded((User) o);
                           }

                           public void onUserLoaded(User body) {
                               super.onSuccess(body);
                               if (body != null) {
                                   updateUser(body);
                                   User.updateUserShare(body);
                                   refreshIfChanged();
                               }
                           }

                           @Override
                           public void onFailure(Throwable e) {
                               super.onFailure(e);
                               // On failure, the adapter keeps the shared user if still logged in,
                               // otherwise it is cleared. Either way userType is recomputed before
                               // refreshIfChanged.
                               if (User.shareInstance().hasLogin() && User.shareInstance() != null) {
                                   updateUser(User.shareInstance());
                               } else {
                                   updateUser(null);
                               }
                               refreshIfChanged();
                           }
                       }
            );
        } else {
            updateUser(null);
        }
    }

    @Override
    public BaseListPresenter<HotType> createRefreshController() {
        return new BaseListPresenter<HotType>(this) {
            @Override
            protected void handleLoadResult(int page, List<HotType> newItems, int loadType) {
                // Filters newItems in place through the iterator. Columns with content type 1 are
                // kept even with no posts; other columns need at least one post. For example
                // [A(type 1, no posts), B(type 2, 0 posts), C(type 2, 3 posts)] becomes [A, C].
                if (newItems != null) {
                    List<HotType> list = newItems;
                    Iterator<HotType> it = list.iterator();
                    while (it.hasNext()) {
                        HotType type = it.next();
                        if (type.getContentType() != 1 && (type.getPosts() == null || type.getPosts().size() == 0)) {
                            it.remove();
                        }
                    }
                }
                if (page <= 1) {
                    boolean hasMore = false;
                    if (newItems != null && !newItems.isEmpty()) {
                        HotType lastColumn = newItems.get(newItems.size() - 1);
                        // Load-more is enabled only when the last kept column has layout 0,
                        // because later pages append posts that come before that column.
                        if (lastColumn != null && lastColumn.getLayout() == 0) {
                            hasMore = true;
                        }
                        // 布局为0的分类，其子项展开为单独的条目
                        List<HotType> list = new ArrayList<>();
                        // Layout-0 columns are followed by one wrapper row per post, so [C(layout
                        // 0, p1, p2), D(layout 1)] becomes [C, p1, p2, D]. Content-type-1 columns
                        // are added alone and never expanded.
                        for (HotType item : newItems) {
                            if (item.getContentType() == 1) {
                                list.add(item);
                                continue;
                            }
                            list.add(item);
                            if (item.getLayout() == 0) {
                                List<HotTypeItem> subItems = item.getPosts();
                                if (subItems != null && !subItems.isEmpty()) {
                                    for (HotTypeItem subItem : subItems) {
                                        HotType sub = new HotType();
                                        sub.setRelativeHotTypeItem(subItem);
                                        list.add(sub);//子项单独封装为HotType对象，生成界面
                                    }
                                }
                            }
                        }
                        newItems = list;
                    }

                    super.handleLoadResult(page, newItems, loadType);
                    // Called after super so this hasMore overrides whatever the base presenter
                    // decided for the first page.
                    setLoadMoreEnabled(hasMore);
                } else {
                    super.handleLoadResult(page, newItems, loadType);
                }

            }

            @Override
            protected int getPlaceholderCount() {
                // Two placeholders, matching the two null rows updateUser adds to an empty list.
                return 2;
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Ads, user info and home functions are requested alongside the list reload; none
                // of them waits for the others.
                loadAds();
                if (User.shareInstance().hasLogin()) {
                    requestUserInfo();
                } else {
                    updateUser(null);
                }

                loadHomeFunctions();
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                return new DividerItemDecoration(context, 1,
                        R.drawable.item_divider_transparent);
            }

            @Override
            protected boolean shouldLoadFromCache() {
                return true;
            }

            // Walks back past null rows and post wrapper rows, which carry a relative item, to
            // reach the last real column. For [C, p1, p2] it returns C.
            private HotType findLastColumnType() {
                if (items == null || items.isEmpty()) {
                    return null;
                }
                for (int i = items.size() - 1; i >= 0; i--) {
                    HotType column = items.get(i);
                    if (column == null) {
                        continue;
                    }
                    if (column.getRelativeHotTypeItem() == null) {
                        return column;
                    }
                }
                return null;
            }

            @Override
            public void loadPage(final int page) {

                // Page 0 and page 1 use the normal column request; higher pages fetch posts before
                // the last column.
                if (page <= 1) {
                    super.loadPage(page);
                } else if (items.size() > 0) {
                    HotType lastColumnType = findLastColumnType();

                    if (lastColumnType != null) {
                        long lastColumnId = 0;
                        try {
                            // The column id is a string. If it does not parse, or parses to 0 or
                            // less, no request is sent for this page.
                            lastColumnId = Long.parseLong(lastColumnType.getColumnId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (lastColumnId > 0) {
                            // The server page is one lower than the presenter page, so presenter
                            // page 2 requests server page 1.
                            L00bangRequestManager2.getServiceInstance().getBeforeColumns(lastColumnId, page - 1, getPageSize())
                                    .compose(L00bangRequestManager2.setSchedulers()).subscribe(new NormalSubscriber(activity) {
                                @Override
                                public void onSuccess(Object o) {
                                    onItemsLoaded((List) o);
                                }

                                public void onItemsLoaded(List<HotTypeItem> body) {
                                    super.onSuccess(body);
                                    // Works out to pageIndex = page, so a successful page 2
                                    // records 2.
                                    pageIndex = page - 1 + 1;
                                    appendItems(body);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    super.onFailure(e);
                                    handleLoadError(page, e);
                                }

                            });
                        }
                    }

                }
            }

            // Wraps each post in a HotType row, appends it to items and notifies the inserted
            // range. With pageSize 10, a full 10 keeps load-more on, 4 turns it off, and an empty
            // list turns it off. A null list counts as failure: finishLoadMore runs and load-more
            // is disabled.
            private void appendItems(List<HotTypeItem> newItems) {
                boolean hasMore = false;
                boolean isSuccess = false;

                if (newItems != null) {
                    for (HotTypeItem subItem : newItems) {
                        HotType sub = new HotType();
                        sub.setRelativeHotTypeItem(subItem);
                        items.add(sub);//子项单独封装为HotType对象，生成界面
                    }
                    isSuccess = true;
                    int len = newItems.size();
                    hasMore = len > 0 && len == getPageSize();
                    // Rows are already appended, so the start is the new size minus len. 20 rows
                    // plus 5 new ones notifies positions 20 to 24.
                    getAdapter().notifyItemRangeInserted(items.size() - len, len);
                }

                if (isSuccess) {
                    getSwipeLayout().setRefreshing(false, true);
                } else {
                    finishLoadMore();
                }
                setLoadMoreEnabled(hasMore);
            }
        };
    }

    private void updateUser(User user) {
        // Recomputed on every call, and refreshIfChanged compares this new value against
        // lastUserType.
        userType = UserUtils.isAuthenticated(user) ? 1 : 2;
        RecommendAdapter adapter = (RecommendAdapter) getRefreshController().getAdapter();
        if (adapter != null) {
            // An empty list gets two null rows, matching getPlaceholderCount. No change is
            // notified for them here; refreshHeader follows setUser.
            if (getRefreshController().getItems().isEmpty()) {
                //如果是第一次加载，列表需要有两个空item
                getRefreshController().getItems().add(null);
                getRefreshController().getItems().add(null);
            }
            adapter.setUser(user);
            adapter.refreshHeader();
        }
    }

    final void loadAds() {
        // Banner ads use page code 2. A failure is ignored, so the banner keeps its previous ads.
        AdRequestUtil2.getAdByPageCode(getContext(), 2, true, new AdRequestUtil2.OnLoadAdListener() {
            @Override
            public void onLoadSuccess(List<Ad2> list, int actualPageCode) {
                RecommendAdapter adapter = (RecommendAdapter) getRefreshController().getAdapter();
                if (adapter != null) {
                    adapter.setBannerAds(list);
                }
            }

            @Override
            public void onFailure(Throwable e, int actualPageCode) {

            }
        });
    }

    /**
     * Starts at 0, so the first refreshIfChanged after userType is set to 1 or 2 always counts as
     * a change and reloads.
     */
    private int lastUserType;
    /**
     * Receives only local broadcasts sent with exactly this action string, and only while
     * registered.
     */
    private final IntentFilter userChangeFilter = new IntentFilter("com.android.linglingbang.changeUser");
    private final BroadcastReceiver userChangeReceiver = new UserStatusChangeReceiver() {

        @Override
        public void onSwitch() {
            // A switch clears the adapter's user and reloads only if that changes userType.
            updateUser(null);
            refreshIfChanged();
        }

        @Override
        protected void onLogin() {
            // userType is not recomputed here; requestUserInfo does that once the profile arrives.
            super.onLogin();
            //登录成功，重新请求用户信息
            //以改变banner广告和分类列表
            requestUserInfo();
        }

        @Override
        protected void onLogout() {
            super.onLogout();
            // Called after logout handling, so the shared user passed here reflects the logged-out
            // state.
            updateUser(User.shareInstance());
            refreshIfChanged();
        }
    };

    /**
     * Both tests and records the change, so a second call with the same userType returns false.
     */
    private boolean userTypeChanged() {
        boolean changed = false;
        if (lastUserType != userType) {
            lastUserType = userType;
            changed = true;
        }
        return changed;
    }

    private void refreshIfChanged() {
        if (userTypeChanged() && getRefreshController() != null) {
            // Page 0 goes through the page <= 1 branch of the loadPage override. Home functions
            // reload as well, because their request depends on userType.
            getRefreshController().loadPage(0);
            loadHomeFunctions();
        }
    }

    final void loadHomeFunctions() {
        // Only userType 2 asks for ad-container ads (page code 6). For type 1 the adapter's
        // previous ad-container ads are not cleared here.
        if (userType == 2) {//认证用户不看广告
            AdRequestUtil2.getAdByPageCode(getContext(), 6, true, new AdRequestUtil2.OnLoadAdListener() {
                @Override
                public void onLoadSuccess(List<Ad2> list, int actualPageCode) {
                    RecommendAdapter adapter = (RecommendAdapter) getRefreshController().getAdapter();
                    if (adapter != null) {
                        adapter.setAdContainerAds(list);
                    }
                }

                @Override
                public void onFailure(Throwable e, int actualPageCode) {

                }
            });
        }
        // The function list is requested twice, once through the cache-enabled service and once
        // through the plain service. Each result is passed to setFunctionResult in the order it
        // arrives.
        L00bangRequestManager2.createUseCacheService(true)
                .getHomeFunctionList(userType)
                .compose(L00bangRequestManager2.setSchedulers(true))
                .subscribe(new BackgroundSubscriber(activity) {
                    @Override
                    public void onSuccess(Object o) {
                        onHomeFunctionsLoaded((HomeFunctionResult) o);
                    }

                    public void onHomeFunctionsLoaded(HomeFunctionResult body) {
                        super.onSuccess(body);
                        showHomeFunctions(body, 1);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                    }
                });
        L00bangRequestManager2.getServiceInstance().getHomeFunctionList(userType)
                .compose(L00bangRequestManager2.setSchedulers()).subscribe(new BackgroundSubscriber(activity) {
            @Override
            public void onSuccess(Object o) {
                onHomeFunctionsLoaded((HomeFunctionResult) o);
            }

            public void onHomeFunctionsLoaded(HomeFunctionResult body) {
                super.onSuccess(body);
                showHomeFunctions(body, 0);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

            }
        });
    }

    private void showHomeFunctions(HomeFunctionResult result, int position) {
        // A null result, or an adapter that is not a RecommendAdapter, leaves the adapter
        // unchanged.
        if (result != null) {
            RecyclerView.Adapter sourceAdapter = getRefreshController().getAdapter();
            if (sourceAdapter != null && sourceAdapter instanceof RecommendAdapter) {
                RecommendAdapter adapter = (RecommendAdapter) sourceAdapter;
                adapter.setFunctionResult(result);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setAdapterLoginState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setAdapterLoginState(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Banner playback stops whenever the pager moves away from this page and restarts when it
        // returns.
        if (isVisibleToUser) {
            setAdapterLoginState(true);
        } else {
            setAdapterLoginState(false);
        }

    }

    public void setAdapterLoginState(boolean isLogin) {
        // Does nothing until the controller and its adapter exist. The flag is passed straight to
        // setBannerPlaying.
        if (getRefreshController() != null) {
            if (getRefreshController().getAdapter() != null) {
                if (isLogin) {
                    ((RecommendAdapter) getRefreshController().getAdapter()).setBannerPlaying(true);
                } else {
                    ((RecommendAdapter) getRefreshController().getAdapter()).setBannerPlaying(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销用户改变的监听者
        if (localBroadcastManager != null) {
            // The receiver is registered in initViews, which also creates localBroadcastManager,
            // so the null check covers a destroy that happens before initViews.
            localBroadcastManager.unregisterReceiver(userChangeReceiver);
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Refetches the profile so userType and the adapter's user follow the new login.
        requestUserInfo();
    }
}
