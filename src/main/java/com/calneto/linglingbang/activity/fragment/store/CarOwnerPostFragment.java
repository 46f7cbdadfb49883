/*
 * Shows a paged list of car owners' posts for one car type, in the form of `CarOwnersSaid` items.
 * `newInstance` stores the car type id in the arguments and `initViews` reads it back into
 * `mCarTypeId`. Each page request sends that id with the page index and size to
 * `getCarOwnersSaidList`, and `CarOwnerPostAdapter` renders the items.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.store.CarOwnerPostAdapter;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.store.CarOwnersSaid;

import java.util.List;

import rx.Observable;

public class CarOwnerPostFragment extends BaseRecyclerViewRefreshFragment<CarOwnersSaid> {
    private Long mCarTypeId;

    /**
     * The id is boxed on input but written with `putLong`, so it is unboxed at this point.
     */
    public static Fragment newInstance(Long carTypeId) {
        Fragment fragment = new CarOwnerPostFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("carTypeId", carTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            // `getLong` returns 0 when the key is absent. If there are no arguments at all,
            // `mCarTypeId` stays null and null is what the request sends.
            mCarTypeId = getArguments().getLong("carTypeId");
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<CarOwnersSaid> listItems) {
        return new CarOwnerPostAdapter(getActivity(), listItems);
    }

    @Override
    public Observable<BaseResponse<List<CarOwnersSaid>>> getListDataFormNet(L00bangService2 requestService, int pageIndex, int pageSize) {
        // Unlike some sibling list screens, this one forwards the paging values, so load-more
        // fetches later pages of posts for the same car type.
        return requestService.getCarOwnersSaidList(mCarTypeId, pageIndex, pageSize);
    }

}
