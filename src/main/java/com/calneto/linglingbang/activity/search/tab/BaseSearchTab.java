/*
 * Shared base for the search result tabs. Each tab inflates a refresh-list layout into the common
 * container, starts hidden, and delegates loading to a BaseListPresenter built with this tab as
 * its view. The presenter then calls the subclass's getListDataFormNet, which reads the keyword
 * field. initView must run before setKeyword or search, because those call the presenter that
 * initView creates. search decides whether a keyword change actually triggers a reload.
 */
package com.calneto.linglingbang.activity.search.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BaseSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.List;

/**
 * Description: 基础搜索tab
 */
public abstract class BaseSearchTab<T>  implements SearchTab<T>{

    protected Context context;
    /**
     * Null until initView runs.
     */
    private BaseListPresenter<T> refreshController;

    private View rootView;
    private ViewGroup container;

    /**
     * Last keyword applied to the tab; subclasses read it when building their network query.
     */
    protected String keyword;

    public BaseSearchTab(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public BaseListPresenter<T> createRefreshController() {
        return new BaseListPresenter<T>(this) {

            @Override
            protected boolean shouldLoadOnInit() {
                return false;
            }

            @Override
            protected boolean isRefreshEnabled() {
                return false;
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                return null;//移除item分割线
            }

            @Override
            protected BaseSubscriber createNormalSubscriber(
                    final Context context, final int pageToLoad) {
                // Pages 1 and below use a ProgressSubscriber. It passes results to
                // handleLoadResult with the page number and 0, and errors to handleLoadError.
                // Later pages fall back to the default subscriber.
                if (pageToLoad <= 1) {
                    return new ProgressSubscriber<List<T>>(context){
                        @Override
                        public void onSuccess(List<T> list) {
                            deliverResult(list);
                        }

                        public void deliverResult(List<T> list) {
                            super.onSuccess(list);
                            handleLoadResult(pageToLoad, list, 0);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            handleLoadError(pageToLoad, throwable);
                        }
                    };
                } else {
                    return super.createNormalSubscriber(context, pageToLoad);
                }
            }
        }.setEmptyTextRes(R.string.empty_search_community)
                .setEmptyIconRes(R.drawable.ic_search_result_empty);
    }

    @Override
    public BaseListPresenter<T> getRefreshController() {
        return refreshController;
    }

    @Override
    public void initView() {
        refreshController = createRefreshController();
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_base_refresh, container, false);
        // Hidden until SearchTypeManager shows this tab.
        rootView.setVisibility(View.GONE);
        container.addView(rootView);
        refreshController.initViews(rootView);
    }

    @Override
    public void showView() {
        if (rootView != null) rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideView() {
        if (rootView != null) rootView.setVisibility(View.GONE);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // The keyword must be stored before the refresh, since the fetch reads it.
        getRefreshController().onRefresh();
    }

    @Override
    public void search(String keyword, boolean purge) {
        // Empty or null keywords never reload. purge true always reloads. Otherwise the tab
        // reloads only when the keyword differs, so searching "abc" again with purge false keeps
        // the current list.
        if (!TextUtils.isEmpty(keyword)) {
            if (purge) {
                setKeyword(keyword);
            } else if (!keyword.equals(this.keyword)) {
                setKeyword(keyword);
            }
        }
    }

}
