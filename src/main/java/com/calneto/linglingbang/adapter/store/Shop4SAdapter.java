/*
 * Lists 4S dealer shops. The base list adapter inflates item_list_shop and creates holders through
 * createViewHolderWithViewType. ViewHolder fills in the shop name, the lowest selling price with a
 * 万 unit, the score as text and as stars, the address and the sales phone. Promotion lines are
 * TextViews built in code and added to mLlNotice again on every bind.
 */
package com.calneto.linglingbang.adapter.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.store.Shop4S;

import java.util.List;

/**
 * 4S店列表适配器
 */
public class Shop4SAdapter extends BaseListAdapter<Shop4S> {
    public Shop4SAdapter(Context context, List<Shop4S> datas) {
        super(context, datas);
    }

    /**
     * One holder type serves every view type, so the type argument is not used.
     */
    @Override
    protected BaseViewHolder<Shop4S> createViewHolderWithViewType(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected BaseViewHolder<Shop4S> createViewHolder(View itemView) {
        return null;
    }

    @Override
    protected int getItemLayoutRes(int type) {
        return R.layout.item_list_shop;
    }

    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.tv_shop_name)
        TextView mTvShopName;
        @InjectView(R.id.tv_price)
        TextView mTvPrice;
        @InjectView(R.id.tv_mark)
        TextView mTvMark;
        @InjectView(R.id.rank_bar)
        RatingBar mRankBar;
        @InjectView(R.id.tv_address)
        TextView mTvAddress;
        @InjectView(R.id.tv_mobile)
        TextView mTvMobile;
        @InjectView(R.id.ll_notice)
        LinearLayout mLlNotice;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindTo(Object data, int position) {
            Shop4S shop4S = (Shop4S) data;
            super.bindTo(shop4S, position);

            mTvShopName.setText(shop4S.getFullName());
            // The minimum selling price is formatted by formatTenThousandAmount, then 万, the
            // ten-thousand unit, is appended.
            mTvPrice.setText(AppCommonUtil.formatTenThousandAmount(shop4S.getMinSellPrice()) + "万");
            mTvMark.setText(String.valueOf(shop4S.getShopScore()) + "分");
            // The same score feeds both the text and the RatingBar, so the number and the stars
            // match.
            mRankBar.setRating(shop4S.getShopScore());
            mTvAddress.setText(mContext.getResources().getString(R.string.store_address, shop4S.getAddress()));
            mTvMobile.setText(shop4S.getSalesTel());
            // Removes the lines left by a previous bind first, or a reused row would pile up old
            // promotions.
            mLlNotice.removeAllViews();
            String officialPromotion = shop4S.getOfficialPromotion();
            // A non-empty official promotion comes first, prefixed with store_official_note. Then
            // each non-empty shop promotion follows with store_shop_note. For example, an official
            // text plus shop list ["A", "", "B"] gives three lines.
            if (!TextUtils.isEmpty(officialPromotion)) {
                mLlNotice.addView(createNoticeView(mContext.getString(R.string.store_official_note) + officialPromotion));
            }

            List<String> shopPromotions = shop4S.getShopPromotions();
            // A null or empty list adds nothing, and empty entries within the list are skipped.
            if (shopPromotions != null && shopPromotions.size() > 0) {
                for (String shopPromotion : shopPromotions) {
                    if (!TextUtils.isEmpty(shopPromotion)) {
                        mLlNotice.addView(createNoticeView(mContext.getString(R.string.store_shop_note) + shopPromotion));
                    }

                }
            }

        }

        /**
         * Builds one promotion line with 10dp left and 11dp top padding, in the black_a_2f2f2f
         * color at 12sp.
         */
        @NonNull
        private TextView createNoticeView(String text) {
            TextView textView = new TextView(mContext);
            textView.setText(text);
            textView.setPadding(DisplayUtil.dpToPx(mContext, 10), DisplayUtil.dpToPx(mContext, 11), 0, 0);
            textView.setTextColor(mContext.getResources().getColor(R.color.black_a_2f2f2f));
            textView.setTextSize(12);
            return textView;
        }
    }
}
