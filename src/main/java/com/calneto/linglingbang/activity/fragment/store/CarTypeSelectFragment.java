/*
 * Lists one brand's car types for the user to pick from. Picking an entry hands its car type id to
 * `CarStyleSelectActivity.start` together with `ComparisonCarActivity` as the class to open. The
 * brand string comes from the arguments and is the only value sent to `getCarTypeList`. Both
 * load-more and pull-to-refresh are off after the first load, so the list is fetched once.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.store.CarStyleSelectActivity;
import com.calneto.linglingbang.activity.store.ComparisonCarActivity;
import com.calneto.linglingbang.adapter.store.CarTypeSelectAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

public class CarTypeSelectFragment extends BaseRecyclerViewRefreshFragment<CarType> implements BaseViewHolder.OnItemClickListener{
    private String carBrandType;

    public static Fragment newInstance(String carBrandType) {
        Fragment fragment = new CarTypeSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carBrandType",carBrandType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments()!=null) {
            // Without arguments `carBrandType` stays null, and null is what the request sends.
            carBrandType = getArguments().getString("carBrandType");
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<CarType> listItems) {
        CarTypeSelectAdapter adapter = new CarTypeSelectAdapter(getContext(), listItems);
        // The fragment itself receives item clicks through `onItemClick`.
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public BaseListPresenter<CarType> createRefreshController() {
        // The list arrives whole, so load-more is off. Refresh is disabled as soon as the first
        // refresh finishes.
        return new BaseListPresenter<CarType>(this) {
            @Override
            protected void finishRefresh() {
                super.finishRefresh();
                setRefreshEnabled(false);
            }

            @Override
            protected boolean isLoadMoreEnabled() {
                return false;
            }
        };
    }
    @Override
    public Observable<BaseResponse<List<CarType>>> getListDataFormNet(L00bangService2 requestService, int pageIndex, int pageSize) {
        // Paging values are ignored, and each call returns the full list for the brand.
        return requestService.getCarTypeList(carBrandType);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked position indexes the presenter's items, which are cast to `CarType` to read
        // the id passed on with `ComparisonCarActivity`.
        CarStyleSelectActivity.start(getContext(), ComparisonCarActivity.class, ((CarType) getRefreshController().getItems().get(position)).getCarTypeId());
    }
}
