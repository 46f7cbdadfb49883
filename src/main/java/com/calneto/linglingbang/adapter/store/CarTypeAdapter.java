/*
 * Lists car types with an icon, name, guide price range, optional local price, and VR and
 * ask-price buttons; what a row shows and does depends on the mode given to the constructor.
 * MODE_HOME uses the store-home layout and shows the ask-price button, which opens the type's
 * styles; other modes use item_list_car_type and hide that button. A row tap goes through
 * openCarType, which opens VR in MODE_DETAIL and the shop list in other modes. Every click handler
 * reads the CarType from mData at click time after checking the position range and a null item.
 */
package com.calneto.linglingbang.adapter.store;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.store.CarTypeNavigator;
import com.calneto.linglingbang.activity.store.ShopListActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.CarType;

import java.math.BigDecimal;
import java.util.List;

/**
 * 汽车车型适配器
 */
public class CarTypeAdapter extends BaseListAdapter<CarType> {
    /**
     * Pass one of these three values as mode. The code tests only for MODE_HOME and MODE_DETAIL,
     * so any other value behaves like MODE_LIST.
     */
    public static final int MODE_HOME = 1; // 首页模式
    public static final int MODE_LIST = 2; // 车型模式
    public static final int MODE_DETAIL = 3; // 详情模式

    /**
     * 不同的模式下，Adapter中的Item显示的样式以及点击行为不同
     */
    private int mode;

    /**
     * This class never reassigns mode; it picks the layout, whether the ask-price button appears,
     * and where a row tap leads.
     */
    public CarTypeAdapter(Context context, List<CarType> datas, int mode) {
        super(context, datas);
        this.mode = mode;
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return mode == MODE_HOME ? R.layout.item_list_car_type_store_home : R.layout.item_list_car_type;
    }

    @Override
    protected BaseViewHolder<CarType> createViewHolder(View itemView) {
        // The row click listener is attached here rather than in the holder so that it can reach
        // openCarType and mode.
        CarTypeViewHolder viewHolder = new CarTypeViewHolder(itemView);

        viewHolder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rejects -1 and positions past the end of mData, e.g. a click that arrives after
                // the list has shrunk.
                if (position > -1 && position < mData.size()) {
                    CarType carType = mData.get(position);
                    if (carType == null) return;
                    openCarType(mContext, carType);
                }
            }
        });

        return viewHolder;
    }

    /**
     * 打开车型
     */
    private void openCarType(Context context, CarType type) {
        // MODE_DETAIL rows open VR directly; all other modes go to the shop list for the type.
        if (mode == MODE_DETAIL) {
            CarTypeNavigator.openVr(context, type);
        } else {
            // defaultCarStyleId may be null and is passed on unchanged; only a missing carTypeId
            // stops navigation, with a failure toast.
            Long defaultCarStyleId = type.getDefaultCarStyleId();
            Long carTypeId = type.getCarTypeId();
            String carTypeName = type.getFullName();

            if (carTypeId == null) {
                // 没有配置型号id
                MessageToast.showMessage(context, context.getString(R.string.store_get_car_type_fail));
                return;
            }
            ShopListActivity.start(context, defaultCarStyleId, carTypeId, carTypeName);
        }
    }

    /**
     * Holds the row views; mTvLocalPrice and mBtnAskPrice are null when the chosen layout lacks
     * those ids.
     */
    class CarTypeViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_car_type)
        ImageView mIvCarType;
        @InjectView(R.id.tv_car_type_name)
        TextView mTvCarTypeName;
        @InjectView(R.id.btn_vr)
        Button mBtnVr;
        @InjectView(R.id.tv_official_price)
        TextView mTvOfficialPrice;
        @InjectView(R.id.tv_local_price)
        @Optional
        TextView mTvLocalPrice;
        @InjectView(R.id.btn_ask_price)
        @Optional
        Button mBtnAskPrice; // 询价按钮，仅在模式为MODE_HOME的时候有效

        public CarTypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);

            // The views must be injected before the listeners below are attached, because mBtnVr
            // and mBtnAskPrice are null until then.
            ButterKnife.inject(this, view);

            // 设置VR按钮的点击事件
            mBtnVr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPositionOfData comes from the base holder. The same bounds and null
                    // checks as the row click stop a stale position from reading outside mData.
                    int postion = getPositionOfData();
                    if (postion > -1 && postion < mData.size()) {
                        CarType carType = mData.get(postion);
                        if (carType == null) return;
                        CarTypeNavigator.openVr(CarTypeAdapter.this.mContext, carType);
                    }
                }
            });

            // 设置询价按钮的点击事件，仅在模式为MODE_HOME的时候有效
            if (mode == MODE_HOME) {
                // In MODE_HOME mBtnAskPrice is used without a null check, so the store-home layout
                // must contain btn_ask_price.
                mBtnAskPrice.setVisibility(View.VISIBLE);
                mBtnAskPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int postion = getPositionOfData();
                        if (postion > -1 && postion < mData.size()) {
                            CarType carType = mData.get(postion);
                            if (carType == null) return;
                            CarTypeNavigator.openCarStyles(CarTypeAdapter.this.mContext, carType);
                        }
                    }
                });
            } else {
                // 不是首页模式的时候隐藏
                if (mBtnAskPrice != null) mBtnAskPrice.setVisibility(View.GONE);
            }
        }

        public void bindCarType(CarType carType, int position) {
            super.bindTo(carType, position);

            // The icon URL goes through appendThumbnailSuffix with a null suffix, and
            // ic_default_car covers both loading and failure.
            String url = AppCommonUtil.appendThumbnailSuffix(carType.getIcon(), null);

            new ImageLoad(CarTypeAdapter.this.mContext, mIvCarType, url, ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.ic_default_car)
                    .setError(R.drawable.ic_default_car)
                    .load();

            mTvCarTypeName.setText(carType.getFullName());

            // 官方指导价
            if (carType.getMinGuidePrice() == null || carType.getMinGuidePrice().compareTo(BigDecimal.ZERO) == 0
                    || carType.getMaxGuidePrice() == null || carType.getMaxGuidePrice().compareTo(BigDecimal.ZERO) == 0) {
                // A missing or zero bound at either end shows the empty-price text, e.g. a min of
                // 0 and a max of 15.98 is not shown as a range. compareTo is used rather than
                // equals so that 0.00 also counts as zero.
                mTvOfficialPrice.setText(R.string.item_car_type_official_price_empty);
            } else {
                // Both bounds go through formatTenThousandAmount before being placed into the
                // range format string.
                mTvOfficialPrice.setText(CarTypeAdapter.this.mContext.getString(R.string.item_car_type_official_price,
                        AppCommonUtil.formatTenThousandAmount(carType.getMinGuidePrice()),
                        AppCommonUtil.formatTenThousandAmount(carType.getMaxGuidePrice())));
            }

            // 当地最低报价根据布局而隐藏或者显示
            if (mTvLocalPrice != null) {
                // The null check above skips layouts without a local price view. Here a null or
                // "--" result from formatTenThousandAmount hides the view, and any other result is
                // shown.
                String showMinLocalPrice = AppCommonUtil.formatTenThousandAmount(carType.getMinLocalPrice());
                // 如果是NULL或者--，则不显示
                if (showMinLocalPrice == null || showMinLocalPrice.equals("--")) {
                    mTvLocalPrice.setVisibility(View.GONE);
                } else {
                    mTvLocalPrice.setVisibility(View.VISIBLE);
                    mTvLocalPrice.setText(CarTypeAdapter.this.mContext.getString(R.string.item_car_type_local_price,
                            AppCommonUtil.formatTenThousandAmount(carType.getMinLocalPrice())));
                }
            }

            // VR按钮统一隐藏
            if (mode == MODE_DETAIL) {
                // 车型详细页
                mBtnVr.setVisibility(View.GONE);
            } else if (carType.getIsVr() == 1) {
                mBtnVr.setVisibility(View.GONE);
            } else {
                mBtnVr.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindTo(Object item, int position) {
            bindCarType((CarType) item, position);
        }
    }
}
