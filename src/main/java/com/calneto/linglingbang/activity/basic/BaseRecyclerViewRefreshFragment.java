/*
 * Fragment form of the refreshable list. The presenter is created on the first onAttach and kept
 * across detach and reattach. It receives the views once, in the first onViewCreated, which
 * matches BaseFragment's single inflation of mRootView.
 */
package com.calneto.linglingbang.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.calneto.linglingbang.R;

import java.util.List;

/**
 * 带刷新的列表Fragment
 */
public abstract class BaseRecyclerViewRefreshFragment<T> extends BaseFragment implements RefreshListView<T> {

    private BaseListPresenter<T> mRefreshController;

    private Context mContext;

    private boolean mIsInitialized;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getContext returns this stored activity rather than the Fragment's own context lookup.
        mContext = activity;
        // Created only on the first attach, so reattaching keeps the same presenter and its items.
        if (mRefreshController == null) {
            mRefreshController = createRefreshController();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // BaseFragment hands back the same mRootView on later onCreateView calls, so the presenter
        // binds its views only on the first onViewCreated.
        if (!mIsInitialized) {
            mIsInitialized = true;
            mRefreshController.initViews(mRootView);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public BaseListPresenter<T> createRefreshController() {
        return new BaseListPresenter<T>(this);
    }

    @Override
    public BaseListPresenter<T> getRefreshController() {
        return mRefreshController;
    }

    public int getPageSize() {
        return getRefreshController().getPageSize();
    }

    public List<T> getData() {
        return getRefreshController().getItems();
    }
}
