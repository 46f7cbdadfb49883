/*
 * Binds Shop4SAdapter's row holder to its layout for ButterKnife. inject looks up seven views by
 * id in the source, casting each one to its field type: the shop name, price, score, address and
 * phone TextViews, the score RatingBar and the promotions LinearLayout. reset sets all seven
 * fields back to null so the holder drops its view references.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class Shop4SAdapter$ViewHolder$$ViewInjector<T extends Shop4SAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.mTvShopName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shop_name, "field 'mTvShopName'"), R.id.tv_shop_name, "field 'mTvShopName'");
      target.mTvPrice = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
      target.mTvMark = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mark, "field 'mTvMark'"), R.id.tv_mark, "field 'mTvMark'");
      // rank_bar must be a RatingBar and ll_notice a LinearLayout in item_list_shop, or the cast
      // step fails, naming the field.
      target.mRankBar = (android.widget.RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.rank_bar, "field 'mRankBar'"), R.id.rank_bar, "field 'mRankBar'");
      target.mTvAddress = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
      target.mTvMobile = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'"), R.id.tv_mobile, "field 'mTvMobile'");
      target.mLlNotice = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_notice, "field 'mLlNotice'"), R.id.ll_notice, "field 'mLlNotice'");
  }

  @Override
  public void reset(T target) {
      target.mTvShopName = null;
      target.mTvPrice = null;
      target.mTvMark = null;
      target.mRankBar = null;
      target.mTvAddress = null;
      target.mTvMobile = null;
      target.mLlNotice = null;
  }
}
