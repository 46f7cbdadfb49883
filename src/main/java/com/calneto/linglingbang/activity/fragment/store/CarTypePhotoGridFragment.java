/*
 * Shows photo URLs for a car type, optionally narrowed by category, in a three-column grid loaded
 * 30 per page. Pull-to-refresh is turned off once the first refresh finishes, so later loads only
 * come from load-more. Tapping a photo opens `ScanImageActivity` over the full URL list. That list
 * comes from a separate unpaged request, made on the first tap and cached in `photoUrls`, and the
 * tapped grid position is used as the starting index.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.adapter.store.CarTypePhotoGridAdapter;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.List;

import rx.Observable;

public class CarTypePhotoGridFragment extends BaseRecyclerViewRefreshFragment<String> {
    /**
     * Full URL list for the image viewer. It stays null until an unpaged fetch returns at least
     * one URL, and from then on taps reuse it.
     */
    private String[] photoUrls;
    private Long carBrandId;
    private Integer category;

    /**
     * `category` is unboxed by `putInt`. `initViews` reads 0 back as "no category".
     */
    public static Fragment newInstance(Long carBrandType, Integer category) {
        Fragment fragment = new CarTypePhotoGridFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("carBrandType",carBrandType);
        bundle.putInt("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            // Example: `newInstance(id, 0)` stores 0, which becomes null here, so both requests
            // send no category. `newInstance(id, 2)` sends 2.
            category = getArguments().getInt("category") == 0 ? null :getArguments().getInt("category");
            carBrandId = getArguments().getLong("carBrandType");
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<String> listItems) {
        CarTypePhotoGridAdapter adapter = new CarTypePhotoGridAdapter(getContext(), listItems);
        adapter.setListener(new CarTypePhotoGridAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(final int position) {
                showPhotos(position);
            }
        });
        return adapter;
    }

    /**
     * Uses the cached list when it has entries. Otherwise it fetches with null page values, shows
     * progress through `ProgressSubscriber`, and opens the viewer at the same position once the
     * list arrives.
     */
    private void showPhotos(final int position){
        if (photoUrls != null && photoUrls.length > 0) {
            openScanner(position);
        } else {
            L00bangRequestManager2.getServiceInstance()
                    .getPictureByCarTypeId(carBrandId, category, null, null)
                    .compose(L00bangRequestManager2.<List<String>>setSchedulers())
                    .subscribe(new ProgressSubscriber<List<String>>(getContext()) {
                        @Override
                        public void onSuccess(List<String> list) {
                            handlePhotos(list);
                        }

                        public void handlePhotos(List<String> photoList) {
                            int length = photoList.size();
                            // An empty result opens nothing (openScanner toasts the failure) and
                            // leaves photoUrls null, so the next tap fetches again.
                            if (length > 0) {
                                photoUrls = photoList.toArray(new String[length]);
                            }
                            openScanner(position);

                        }
                    });
        }
    }

    /**
     * Launches the viewer with the whole array and the start index. With no URLs it shows the
     * failure toast instead.
     */
    private void openScanner(int position) {
        if (photoUrls != null && photoUrls.length > 0) {
            Intent intent = new Intent(getContext(), ScanImageActivity.class);
            intent.putExtra("image_urls", photoUrls);
            intent.putExtra("image_index", position);
            getContext().startActivity(intent);
        } else {
            MessageToast.showMessage(getContext(), "获取图片失败~");
        }
    }



    @Override
    protected int getLayoutRes() {
        // Uses its own layout rather than the base fragment's.
        return R.layout.fragment_car_type_photo;
    }

    @Override
    public Observable<BaseResponse<List<String>>> getListDataFormNet(L00bangService2 requestService, int pageIndex, int pageSize) {
        // Paged request for the grid, using the page size set on the presenter below.
        return requestService.getPictureByCarTypeId(carBrandId, category, pageIndex, pageSize);
    }
    @Override
    public BaseListPresenter<String> createRefreshController() {
        // The presenter is set to 30 items per page, laid out in three columns with no item
        // decoration.
        return new BaseListPresenter<String>(this) {
            @Override
            protected RecyclerView.LayoutManager createLayoutManager(Context context) {
                return new GridLayoutManager(context,3);
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                return null;
            }

            // After the first refresh completes, pull-to-refresh is disabled, so the grid is not
            // refreshed again.
            @Override
            protected void finishRefresh() {
                super.finishRefresh();
                setRefreshEnabled(false);
            }
        }.setPageSize(30);
    }
}
