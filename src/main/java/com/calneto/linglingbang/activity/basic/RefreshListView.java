/*
 * Contract a list screen fulfils for BaseListPresenter, which the base classes build with the
 * screen itself. The screen supplies the adapter over the list data, the paged request as an
 * Observable for a page number and size, and a Context.
 */
package com.calneto.linglingbang.activity.basic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * 列表刷新接口
 */
public interface RefreshListView<T> {

    RecyclerView.Adapter createAdapter(List<T> dataList);

    /**
     * currentPage and pageSize come from the presenter; the Observable emits one page of items.
     */
    Observable<BaseResponse<List<T>>> getListDataFormNet(L00bangService2 l00bangService, int currentPage, int pageSize);

    Context getContext();

    /**
     * 如果子类城池中需要改变创建,使用时调的用getRefreshController方法
     */
    BaseListPresenter<T> createRefreshController();

    BaseListPresenter<T> getRefreshController();
}
