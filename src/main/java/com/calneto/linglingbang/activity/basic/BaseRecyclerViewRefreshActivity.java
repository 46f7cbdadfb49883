/*
 * Activity base for a refreshable list. It supplies the shared activity_base_refresh layout, and
 * after BaseActivity.onCreate finishes it builds a BaseListPresenter through
 * createRefreshController and hands it the ll_root view. Subclasses implement RefreshListView to
 * provide the adapter and the paged network call.
 */
package com.calneto.linglingbang.activity.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calneto.linglingbang.R;

import java.util.List;

/**
 * 带刷新的列表Activity
 */
public abstract class BaseRecyclerViewRefreshActivity<T> extends BaseActivity implements RefreshListView<T> {

    private BaseListPresenter<T> mRefreshController;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_base_refresh);
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout is set and initialize has already run.
        // getRefreshController, getPageSize and getData are usable only after this line.
        mRefreshController = createRefreshController();
        View rootView = findViewById(R.id.ll_root);
        mRefreshController.initViews(rootView);
    }

    @Override
    public Context getContext() {
        return this;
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
