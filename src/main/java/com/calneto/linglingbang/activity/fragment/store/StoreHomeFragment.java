/*
 * Store home screen with a pull-to-refresh grid of car types in two columns, topped by three
 * header views: an ad banner, a group of function entrances and a static heading row. The base
 * refresh fragment drives the list through createAdapter, createRefreshController and
 * getListDataFormNet. The presenter does not load on init, and every refresh also reloads the
 * function entrances and the ads. The entrances are requested twice, and each successful answer
 * redraws them, so the last one to arrive stays on screen, with a fixed three-item set shown until
 * then. Tapping a car card or its order button opens the car style page for that type, while the
 * banner helper is told about pause, resume, hidden and visibility changes.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.banner.BannerView;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextAdapter;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextGroup;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextViewHolder;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.adapter.HeaderAndFooterAdapter;
import com.calneto.linglingbang.model.entrance.FunctionEntrance;
import com.calneto.linglingbang.model.entrance.FunctionEntranceEnum;
import com.calneto.linglingbang.model.entrance.HomeFunctionResult;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.server.Ad.AdLifecycleUtils;
import com.calneto.linglingbang.model.server.Ad.AdRequestUtil2;
import com.calneto.linglingbang.model.store.ShopCarTypeInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class StoreHomeFragment extends BaseRecyclerViewRefreshFragment<ShopCarTypeInfo> {
    private BannerView bannerView;
    private ImageTextGroup imageTextGroup;
    private AdLifecycleUtils adLifecycleUtils;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_store_home;
    }

    /**
     * Besides the adapter, this creates bannerView, imageTextGroup and adLifecycleUtils, so they
     * are null until it runs; the null checks in the lifecycle methods cover calls made before
     * then.
     */
    @Override
    public RecyclerView.Adapter createAdapter(List<ShopCarTypeInfo> list) {
        CarTypeAdapter adapter = new CarTypeAdapter(getContext(), list);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logs an analytics event through the Umeng SDK before opening the car type.
                MobclickAgent.onEvent(getActivity(), "400");
                onCarTypeClick(position);
            }
        });

        // Headers are added in the order banner, function group, heading, and appear above the car
        // grid in that order.
        HeaderAndFooterAdapter headerAdapter = new HeaderAndFooterAdapter<>(adapter);
        bannerView = new BannerView(getActivity());
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerView.setWhRate(3.9893618F);
        // Created only once bannerView exists, since the helper is built around it.
        adLifecycleUtils = new AdLifecycleUtils(bannerView);
        headerAdapter.addHeaderView(bannerView);

        imageTextGroup = new ImageTextGroup(getActivity());
        imageTextGroup.setBackgroundColor(Color.WHITE);
        imageTextGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fills the group with the three default entrances right away, so it has content before
        // any response arrives.
        showFunctions(null, -1);
        headerAdapter.addHeaderView(imageTextGroup);

        // Inflated with the recycler view as parent but not attached, so its layout params are
        // generated for that parent while the header adapter attaches it.
        headerAdapter.addHeaderView(LayoutInflater.from(getActivity())
                                                  .inflate(R.layout.item_store_home_header,
                                                          getRefreshController().getRecyclerView(), false));
        return headerAdapter;
    }

    @Override
    public Observable<BaseResponse<List<ShopCarTypeInfo>>> getListDataFormNet(L00bangService2 service, int pageIndex,
            int pageSize) {
        // pageIndex and pageSize are not passed on, so every page request builds the same call
        // with the same fixed argument.
        return service.getShopCarTypeList(-1L);
    }

    @Override
    public BaseListPresenter<ShopCarTypeInfo> createRefreshController() {
        return new BaseListPresenter<ShopCarTypeInfo>(this) {
            @Override
            public void onRefresh() {
                // The base refresh runs first, then the entrance and ad requests start alongside
                // it.
                super.onRefresh();
                loadFunctions();
                loadAds();
            }

            @Override
            protected void handleLoadResult(int pageIndex, List<ShopCarTypeInfo> dataList, int pageSize) {
                super.handleLoadResult(pageIndex, dataList, pageSize);
                // The empty view is shown only for a first page that comes back empty. For
                // example, page 1 with no items shows it, while page 2 with no items does not hide
                // the rows already loaded.
                setEmptyViewVisible(pageIndex <= 1 && dataList.isEmpty(),
                        StoreHomeFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.normal_100));
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager(Context context) {
                return new GridLayoutManager(context, 2);
            }

            @Override
            protected boolean shouldLoadOnInit() {
                // Nothing loads when the presenter is set up; onHiddenChanged calls e() on the
                // swipe layout while isFirstLoad() is true.
                return false;
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                // No decoration object is supplied for the grid.
                return null;
            }
        }.setEmptyTextRes(R.string.store_home_empty).setEmptyIconRes(R.drawable.ic_empty_store_home);
    }

    private void loadAds() {
        // Requests ads for a fixed page code and hands bannerView over to receive them.
        AdRequestUtil2.getAdByPageCode(getContext(), 7, true, bannerView);
    }

    private void loadFunctions() {
        // Goes through a service from createUseCacheService(true); its result is shown with the
        // argument 1.
        L00bangRequestManager2
                .createUseCacheService(true)
                .getHomeFunctionList(3)
                .compose(L00bangRequestManager2.setSchedulers(true))
                .subscribe(new BackgroundSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        handleResult((HomeFunctionResult) o);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    public void handleResult(HomeFunctionResult result) {
                        showFunctions(result, 1);
                    }
                });
        // Goes through the plain service instance; whichever of the two requests succeeds last
        // decides the entrances shown.
        L00bangRequestManager2.getServiceInstance()
                .getHomeFunctionList(3)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        handleResult((HomeFunctionResult) o);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    public void handleResult(HomeFunctionResult result) {
                        showFunctions(result, 0);
                    }
                });
    }

    /**
     * Worked example: a result with 4 entrances and 0 columns falls back to the default three
     * entrances in 3 columns, while 4 entrances with 2 columns are shown as given in 2 columns. A
     * null, empty or column-less result is treated the same way as no result.
     */
    private void showFunctions(HomeFunctionResult result, int source) {
        final List<FunctionEntrance> entrances;
        int columns;
        // fall back to the default entrances when the result is unusable
        if (result == null
                || result.getFunctionEntranceList() == null
                || result.getFunctionEntranceList().size() == 0
                || result.getColumns() <= 0) {
            columns = 3;
            entrances = new ArrayList<>();
            entrances.add(FunctionEntrance.create(getContext(), FunctionEntranceEnum.SELECT_CAR_STORE_HOME));
            entrances.add(FunctionEntrance.create(getContext(), FunctionEntranceEnum.VEHICLE_COMPARE));
            entrances.add(FunctionEntrance.create(getContext(), FunctionEntranceEnum.APPOINTMENT_DRIVER));
        } else {
            columns = result.getColumns();
            entrances = result.getFunctionEntranceList();
        }
        FunctionEntranceAdapter adapter = new FunctionEntranceAdapter(getActivity(), entrances);
        // entrances is final so the click listener can index the same list that was displayed.
        imageTextGroup.setItems(entrances, columns, adapter, new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PageNavigator.handleFunctionEntrance(getActivity(), entrances.get(position));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers calls that come before createAdapter has created the helper.
        if (adLifecycleUtils != null) adLifecycleUtils.onHiddenChanged(isHidden());

        if (!hidden) {
            BaseListPresenter<ShopCarTypeInfo> refresher = getRefreshController();
            // Only while the first load is still pending does showing the fragment call e() on the
            // swipe layout.
            if (refresher != null && refresher.isFirstLoad()) {
                refresher.getSwipeLayout().e();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adLifecycleUtils != null) adLifecycleUtils.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adLifecycleUtils != null) adLifecycleUtils.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adLifecycleUtils != null) adLifecycleUtils.setUserVisibleHint(isVisibleToUser);
    }

    private void onCarTypeClick(int position) {
        // Rejects positions outside the item list, such as -1 or an index past the end after the
        // list has shrunk.
        if (position <= -1 || position >= getRefreshController().getItems().size()) return;
        ShopCarTypeInfo carType = (ShopCarTypeInfo) getRefreshController().getItems().get(position);
        if (carType != null) {
            CarStyleActivity.startWithName(getContext(), carType.getCarTypeId(), carType.getCarTypeName());
        }
    }

    class CarTypeAdapter extends BaseListAdapter<ShopCarTypeInfo> {

        public CarTypeAdapter(Context context, List<ShopCarTypeInfo> dataList) {
            super(context, dataList);
        }

        @Override
        protected BaseViewHolder<ShopCarTypeInfo> createViewHolder(View view) {
            return new CarTypeViewHolder(view);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_store_car_type;
        }

        class CarTypeViewHolder extends BaseViewHolder {
            private ImageView carTypeImage;
            private TextView carTypeNameText;
            private TextView promotionText;
            private TextView depositText;

            public CarTypeViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                carTypeImage = (ImageView) itemView.findViewById(R.id.iv_car_type);
                carTypeNameText = (TextView) itemView.findViewById(R.id.tv_car_type_name);
                promotionText = (TextView) itemView.findViewById(R.id.tv_official_promotion);
                depositText = (TextView) itemView.findViewById(R.id.tv_deposit);

                // The order button has its own listener, so it opens the same page as a tap on the
                // card but logs a different event.
                itemView.findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(StoreHomeFragment.this.getActivity(), "401");
                        onCarTypeClick(getPositionOfData());
                    }
                });
            }

            @Override
            public void bindTo(Object data, int position) {
                bindCarType((ShopCarTypeInfo) data, position);
            }

            public void bindCarType(ShopCarTypeInfo carTypeInfo, int position) {
                super.bindTo(carTypeInfo, position);
                // The icon URL goes through appendThumbnailSuffix, and the default car image is
                // shown while loading and on error.
                String iconUrl = AppCommonUtil.appendThumbnailSuffix(carTypeInfo.getIcon(), null);
                new ImageLoad(CarTypeAdapter.this.mContext, carTypeImage, iconUrl, ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.ic_default_car).setError(R.drawable.ic_default_car).load();
                carTypeNameText.setText(carTypeInfo.getCarTypeName());
                // INVISIBLE rather than GONE keeps the promotion's space, so a card has the same
                // layout with or without a promotion.
                if (TextUtils.isEmpty(carTypeInfo.getOfficialPromotion())) {
                    promotionText.setVisibility(View.INVISIBLE);
                } else {
                    promotionText.setVisibility(View.VISIBLE);
                    promotionText.setText(carTypeInfo.getOfficialPromotion());
                }
                // The pattern prints at most two decimals and no trailing zeros after the leading
                // prefix character, so 2000 prints as 2000 and 1999.5 as 1999.5.
                String depositValue = new DecimalFormat("\uffe5#.##").format(carTypeInfo.getDeposit());
                depositText.setText(depositValue);
            }
        }
    }

    /**
     * Differs from the base image-text adapter only in its holder, which resizes the icon and
     * spaces the label.
     */
    class FunctionEntranceAdapter extends ImageTextAdapter<FunctionEntrance> {

        public FunctionEntranceAdapter(Context context, List<FunctionEntrance> dataList) {
            super(context, dataList);
        }

        @Override
        protected BaseViewHolder<FunctionEntrance> createViewHolder(View view) {
            return new FunctionEntranceViewHolder(view);
        }

        class FunctionEntranceViewHolder extends ImageTextViewHolder<FunctionEntrance> {

            public FunctionEntranceViewHolder(View view) {
                super(view);
            }

            @Override
            protected void initItemView(View view) {
                super.initItemView(view);
                // Only views that the base holder found are adjusted, since a layout may lack
                // either one.
                if (imageView != null) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // Forces the icon to a square of normal_80 on both sides.
                    params.width = params.height = view.getContext().getResources().getDimensionPixelSize(R.dimen
                            .normal_80);
                    imageView.setLayoutParams(params);
                }
                if (textView != null) {
                    // The cast requires the text view's parent to give it margin-capable layout
                    // params.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                    params.topMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.normal_16);
                    textView.setLayoutParams(params);
                }
            }
        }
    }
}
