/*
 * Shows one shop's car type: a header with image, name, price range, picture count, a banner of
 * main images and a list of selling points, followed by image-and-text items. A single request to
 * `getShopCarTypeInfo` feeds everything. Its `map` step posts the header binding to the UI thread,
 * hands the image URLs to `imgTextAdapter`, and passes only the `imgTexts` on as the list data.
 * The header and its view fields are created inside `createAdapter`, so binding depends on that
 * having run first. Load-more is switched off after every result, and banner auto-play is started
 * and stopped according to visibility and lifecycle callbacks.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.store.CarStyleActivity;
import com.calneto.linglingbang.activity.store.CarTypePhotoActivity;
import com.calneto.linglingbang.adapter.store.CarStyleDetailImgTextAdapter;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.banner.AutoResizeHeightImageView;
import com.calneto.linglingbang.app.widget.banner.BannerView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;
import com.calneto.linglingbang.app.widget.recycler.WrapContentLinearLayoutManager;
import com.calneto.linglingbang.app.widget.recycler.adapter.HeaderAndFooterAdapter;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.model.postcard.PostCardItem;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.calneto.linglingbang.model.server.Ad.AdRequestUtil2;
import com.calneto.linglingbang.model.store.ShopCarTypeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 车型详情
 */
public class CarStyleDetailFragment extends BaseRecyclerViewRefreshFragment<PostCardItem>
        implements View.OnClickListener {
    /**
     * Interval passed to `setAutoTurningTime` for the header banner.
     */
    private static final long AUTO_TURNING_TIME = 3000;
    private BannerView bannerView;
    private Long shopId;
    private Long carTypeId;
    /**
     * Only the value -1 is checked. It swaps the header's choose-type/colour title for the dealer
     * text.
     */
    private int jumpFrom;

    private AutoResizeHeightImageView carImage;
    private TextView carModelName;
    private PressEffectiveButton picCountButton;
    private TextView referencePriceView;
    private RecyclerView sellPointList;
    /**
     * Kept as a field so the response mapping can give it the car's image URLs. The outer
     * `HeaderAndFooterAdapter` does not expose it.
     */
    private CarStyleDetailImgTextAdapter imgTextAdapter;
    private List<String> promotions;//卖点列表
    private String[] imageUrls;
    /**
     * The three values go under the same keys that `initViews` reads. Both ids are unboxed into
     * the bundle.
     */
    public static Fragment newInstance(Long shopId, Long carTypeId, int jumpFrom) {
        Fragment fragment = new CarStyleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", shopId);
        bundle.putLong("carTypeId", carTypeId);
        bundle.putInt("jumpFrom", jumpFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            // A missing key yields 0 from `getLong`/`getInt`, so `shopId` and `carTypeId` become 0
            // and `jumpFrom` becomes 0. None of these is the -1 that triggers the dealer title.
            shopId = getArguments().getLong("shopId");
            carTypeId = getArguments().getLong("carTypeId");
            jumpFrom = getArguments().getInt("jumpFrom");
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<PostCardItem> listItems) {
        // The items adapter is wrapped in `HeaderAndFooterAdapter` so the detail header scrolls as
        // position 0 above the image-text items.
        imgTextAdapter = new CarStyleDetailImgTextAdapter(getContext(), listItems);
        HeaderAndFooterAdapter adapter = new HeaderAndFooterAdapter(imgTextAdapter);
        // The recycler view is given as the parent with `attachToRoot` false. The header gets that
        // parent's layout params, but the wrapper adapter is what attaches it.
        LinearLayout header = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.header_car_style_detail, getRefreshController().getRecyclerView(), false);
        // This assigns every header view field used later by `bindCarTypeInfo` and
        // `controlBanner`, so it has to run before the first response is bound.
        initHeaderViews(header);
        adapter.addHeaderView(header);
        return adapter;
    }

    private void initHeaderViews(LinearLayout header) {
        carImage = (AutoResizeHeightImageView) header.findViewById(R.id.iv_car_pic);
        carModelName = (TextView) header.findViewById(R.id.tv_car_model_name);
        picCountButton = (PressEffectiveButton) header.findViewById(R.id.btn_pic_count);
        referencePriceView = (TextView) header.findViewById(R.id.tv_reference_price);
        sellPointList = (RecyclerView) header.findViewById(R.id.rv_sell_points);
        sellPointList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        sellPointList.addItemDecoration(new DividerItemDecoration(getContext(), 1, R.drawable.item_divider));
        // Created once per header. `bindPromotions` clears and refills this same list on every
        // load.
        promotions = new ArrayList<>();
        RelativeLayout chooseLayout = (RelativeLayout) header.findViewById(R.id.rl_choose_type_color);
        // jumpFrom 为 -1 时使用经销商标题
        if (jumpFrom == -1) {
            TextView title_tv = (TextView) header.findViewById(R.id.tv_title_choose_type_color);
            title_tv.setText(getString(R.string.store_choose_type_color_dealer));
        }
        bannerView = (BannerView) header.findViewById(R.id.banner_view);
        bannerView.setAutoTurningTime(AUTO_TURNING_TIME);
        carImage.setOnClickListener(this);
        // Both clicks are handled in `onClick`, switched on view id.
        chooseLayout.setOnClickListener(this);
    }

    @Override
    public BaseListPresenter<PostCardItem> createRefreshController() {
        // The base presenter processes each result normally, and then load-more is turned off. The
        // whole detail arrives in one request that ignores the page index, so a second page would
        // only repeat the same items.
        return new BaseListPresenter<PostCardItem>(this) {
            @Override
            protected void handleLoadResult(int pageIndex, List<PostCardItem> items, int pageSize) {
                super.handleLoadResult(pageIndex, items, pageSize);
                setLoadMoreEnabled(false);
            }
        };
    }

    /**
     * A null `ShopCarTypeInfo` leaves the header as it was. When the host is `CarStyleActivity`,
     * the same info is also passed to it, so the activity can fill its own views.
     */
    private void bindCarTypeInfo(ShopCarTypeInfo shopCarTypeInfo) {
        if (shopCarTypeInfo != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CarStyleActivity) {
                ((CarStyleActivity) activity).fillFromShopInfo(shopCarTypeInfo);
            }
            carModelName.setText(shopCarTypeInfo.getCarTypeName());
            // Both bounds are formatted the same way and become the two format arguments of the
            // reference price string.
            String minPrice = AppCommonUtil.formatTenThousandAmount(shopCarTypeInfo.getMinSellPrice());
            String maxPrice = AppCommonUtil.formatTenThousandAmount(shopCarTypeInfo.getMaxSellPrice());
            referencePriceView.setText(getString(R.string.store_reference_price, minPrice, maxPrice));
            picCountButton.setText(getString(R.string.store_car_picture_count, shopCarTypeInfo.getPictureCount()));
            new ImageLoad(getContext(), carImage, shopCarTypeInfo.getShowImages(), ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.bg_default_car)
                    .load();
            bindPromotions(shopCarTypeInfo);

            List<ShopCarTypeInfo.MainImg> mainImgs = shopCarTypeInfo.getMainImgs();
            bindMainImages(mainImgs);
        }
    }

    /**
     * Each main image becomes an `Ad2` with only the image set and null as the second argument. A
     * null list still produces an empty list, which is passed to the banner.
     */
    private void bindMainImages(List<ShopCarTypeInfo.MainImg> mainImgs) {
        List<Ad2> ad2List = new ArrayList<>();
        if (mainImgs != null) {
            for (ShopCarTypeInfo.MainImg mainImg : mainImgs) {
                ad2List.add(new Ad2(mainImg.getMainImg(), null));
            }
        }
        AdRequestUtil2.bindBannerView(bannerView, ad2List);
    }

    /**
     * Builds the selling-point list with the official promotion first. Example: official "A" and
     * shop promotions ["B","C"] give ["A","B","C"] with `isOfficial` true, so "A" gets the
     * official icon and "B" and "C" get the shop icon. With an empty official text the list is
     * ["B","C"] and every row gets the shop icon.
     */
    private void bindPromotions(ShopCarTypeInfo shopCarTypeInfo) {
        promotions.clear();
        boolean isOfficial = false;
        String officialPromotion = shopCarTypeInfo.getOfficialPromotion();
        if (!TextUtils.isEmpty(officialPromotion)) {
            isOfficial = true;
            promotions.add(officialPromotion);
        }
        List<String> shopPromotions = shopCarTypeInfo.getShopPromotions();
        if (shopPromotions != null && shopPromotions.size() != 0) {
            promotions.addAll(shopPromotions);
        }
        // A fresh adapter is set each time so its `isOfficial` flag matches the list just built.
        SellPointAdapter sellPointAdapter = new SellPointAdapter(getContext(), promotions, isOfficial);
        sellPointList.setAdapter(sellPointAdapter);
    }

    @Override
    public Observable<BaseResponse<List<PostCardItem>>> getListDataFormNet(L00bangService2 requestService, int pageIndex, int pageSize) {
        // The provided `requestService`, `pageIndex` and `pageSize` are not used. Every refresh
        // reloads the full detail for `shopId` and `carTypeId` through the shared service
        // instance.
        return L00bangRequestManager2.getServiceInstance()
                .getShopCarTypeInfo(shopId, carTypeId)
                .map(new Func1<Object, BaseResponse<List<PostCardItem>>>() {
                    @Override
                    public BaseResponse<List<PostCardItem>> call(Object o) {
                        // The element arriving from the request is cast to
                        // `BaseResponse<ShopCarTypeInfo>` before conversion.
                        return convertResponse((BaseResponse<ShopCarTypeInfo>) o);
                    }

                    // A null response gives an empty `BaseResponse`. Otherwise the header is bound
                    // through `runOnUiThread`, so its view updates run on the main thread whatever
                    // thread this mapping runs on. The list result is built separately below.
                    public BaseResponse<List<PostCardItem>> convertResponse(final BaseResponse<ShopCarTypeInfo> shopCarTypeInfoResponse) {
                        BaseResponse<List<PostCardItem>> result = new BaseResponse<>();
                        if (shopCarTypeInfoResponse != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindCarTypeInfo(shopCarTypeInfoResponse.getData());
                                }
                            });
                            // Starts as an empty list and is replaced by `getImgTexts()` only when
                            // data is present. With null data the list result is empty.
                            List<PostCardItem> list = new ArrayList<PostCardItem>();
                            ShopCarTypeInfo shopCarTypeInfo = shopCarTypeInfoResponse.getData();
                            if (null != shopCarTypeInfo) {
                                list = shopCarTypeInfo.getImgTexts();
                                imgTextAdapter.setImageUrls(shopCarTypeInfo.getImages());
                            }
                            // `cloneWithData` builds the returned response from the original with
                            // this list as its data.
                            result = shopCarTypeInfoResponse.cloneWithData(list);
                        }
                        return result;
                    }
                });
    }

    /**
     * Renders the selling-point strings. `isOfficial` marks whether position 0 holds the official
     * promotion, which is why the flag and the list order from `bindPromotions` must agree.
     */
    private static class SellPointAdapter extends BaseListAdapter<String> {
        boolean isOfficial;

        class SellPointViewHolder extends BaseViewHolder<String> {
            TextView sellPointText;

            public SellPointViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                sellPointText = (TextView) itemView.findViewById(R.id.tv_sell_point);
            }

            public void bindSellPoint(String msg, int position) {
                super.bindTo(msg, position);
                Resources res = SellPointAdapter.this.mContext.getResources();
                // Only the first row can get the official icon, and only when an official
                // promotion was put there. Every other row gets the shop icon.
                if (SellPointAdapter.this.isOfficial && position == 0) {
                    sellPointText.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_official_ad), null, null, null);
                } else {
                    sellPointText.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.ic_shop_ad), null, null, null);
                }
                sellPointText.setText(msg);
            }

            @Override
            public void bindTo(String s, int position) {
                bindSellPoint(s, position);
            }
        }

        public SellPointAdapter(Context context, List<String> listItems, boolean isOfficial) {
            super(context, listItems);
            this.isOfficial = isOfficial;
        }

        @Override
        protected BaseViewHolder<String> createViewHolder(View view) {
            return new SellPointViewHolder(view);
        }

        @Override
        protected int getItemLayoutRes(int position) {
            return R.layout.item_sell_point;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_pic:
                MobclickAgent.onEvent(getActivity(), "409");
                if (carTypeId!=0) {
                    ActivityLauncher.startActivityWithExtra(getActivity(), CarTypePhotoActivity.class, String.valueOf(carTypeId));
                }
                break;
            case R.id.rl_choose_type_color:
                ((CarStyleActivity) getActivity()).showLockDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Pausing stops auto-play, and resuming restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        controlBanner(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        controlBanner(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        controlBanner(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        controlBanner(isVisibleToUser);
    }

    /**
     * No-op until `initHeaderViews` has set `bannerView`. After that, true starts auto-play and
     * false stops it.
     */
    public void controlBanner(boolean isVisibleToUser) {
        if (bannerView!=null) {
            if (isVisibleToUser) {
                bannerView.startAutoPlay();
            } else {
                bannerView.stopAutoPlay();
            }
        }
    }
}
