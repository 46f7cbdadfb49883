/*
 * Lists the car types of one brand, passing `listType` on to `CarTypeAdapter` so the adapter can
 * vary its rows. The brand id string travels through the arguments into `carBrandType` and is the
 * only value sent to `getCarTypeList`. The whole list comes back in one request, so load-more is
 * disabled and only refresh refills it.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.store.CarTypeAdapter;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

public class CarTypeListFragment extends BaseRecyclerViewRefreshFragment<CarType> {
    private String carBrandType;
    private int listType;

    /**
     * The brand id is stored under the key "carBrandType", and `initViews` reads it back from that
     * key.
     */
    public static Fragment newInstance(String carBrandId, int type) {
        Fragment fragment = new CarTypeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carBrandType",carBrandId);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            carBrandType = getArguments().getString("carBrandType");
            // `getInt` returns 0 for a missing "type" key, so `listType` defaults to 0.
            listType = getArguments().getInt("type");
        }
    }
    /**
     * `getCarTypeList` takes no paging values, so load-more stays off to stop the same list being
     * requested as a second page.
     */
    @Override
    public BaseListPresenter<CarType> createRefreshController() {
        return new BaseListPresenter<CarType>(this) {
            @Override
            protected boolean isLoadMoreEnabled() {
                return false;
            }
        };
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<CarType> listItems) {
        return new CarTypeAdapter(getContext(),listItems ,listType);
    }

    @Override
    public Observable<BaseResponse<List<CarType>>> getListDataFormNet(L00bangService2 requestService, int pageIndex, int pageSize) {
        // `pageIndex` and `pageSize` are ignored, and every refresh returns the brand's full list.
        return requestService.getCarTypeList(carBrandType);
    }
}
