/*
 * Fills the twenty view fields of a PostListTimeLineViewHolder from a view tree and clears them
 * again. inject looks up each layout id in source through the ButterKnife finder, casts the result
 * to the field's declared type and assigns it, and reset sets the same fields back to null. The
 * fields and ids here must stay in step with the @InjectView annotations in the holder and with
 * the ids in the item layout.
 */
package com.calneto.linglingbang.adapter.postCard;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class PostListTimeLineViewHolder$$ViewInjector<T extends PostListTimeLineViewHolder> implements ButterKnife.Injector<T>{
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source, so
   * every view listed must exist in the inflated layout; the (View) cast widens the lookup result
   * before castView narrows it to the target field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.tv_date = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'"), R.id.tv_date, "field 'tv_date'");
    target.tv_month = finder.castView((View) finder.findRequiredView(source, R.id.tv_month, "field 'tv_month'"), R.id.tv_month, "field 'tv_month'");
    target.tv_post_type = finder.castView((View) finder.findRequiredView(source, R.id.tv_post_type, "field 'tv_post_type'"), R.id.tv_post_type, "field 'tv_post_type'");
    target.iv_only_one_pic = finder.castView((View) finder.findRequiredView(source, R.id.iv_only_one_pic, "field 'iv_only_one_pic'"), R.id.iv_only_one_pic, "field 'iv_only_one_pic'");
    target.ll_photos = finder.castView((View) finder.findRequiredView(source, R.id.ll_photos, "field 'll_photos'"), R.id.ll_photos, "field 'll_photos'");
    target.iv_pic_one = finder.castView((View) finder.findRequiredView(source, R.id.iv_pic_one, "field 'iv_pic_one'"), R.id.iv_pic_one, "field 'iv_pic_one'");
    target.iv_pic_two = finder.castView((View) finder.findRequiredView(source, R.id.iv_pic_two, "field 'iv_pic_two'"), R.id.iv_pic_two, "field 'iv_pic_two'");
    target.iv_pic_three = finder.castView((View) finder.findRequiredView(source, R.id.iv_pic_three, "field 'iv_pic_three'"), R.id.iv_pic_three, "field 'iv_pic_three'");
    target.iv_pic_four = finder.castView((View) finder.findRequiredView(source, R.id.iv_pic_four, "field 'iv_pic_four'"), R.id.iv_pic_four, "field 'iv_pic_four'");
    target.ll_replay = finder.castView((View) finder.findRequiredView(source, R.id.ll_replay, "field 'll_replay'"), R.id.ll_replay, "field 'll_replay'");
    target.tv_replay = finder.castView((View) finder.findRequiredView(source, R.id.tv_replay, "field 'tv_replay'"), R.id.tv_replay, "field 'tv_replay'");
    target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    target.tv_pic_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_pic_count, "field 'tv_pic_count'"), R.id.tv_pic_count, "field 'tv_pic_count'");
    target.rl_date = finder.castView((View) finder.findRequiredView(source, R.id.rl_date, "field 'rl_date'"), R.id.rl_date, "field 'rl_date'");
    target.rl_only_one_pic = finder.castView((View) finder.findRequiredView(source, R.id.rl_only_one_pic, "field 'rl_only_one_pic'"), R.id.rl_only_one_pic, "field 'rl_only_one_pic'");
    target.reply_pic = finder.castView((View) finder.findRequiredView(source, R.id.reply_pic, "field 'reply_pic'"), R.id.reply_pic, "field 'reply_pic'");

    // The car-info views are looked up like the rest, so they must exist in the layout even for
    // rows that are not car posts; the holder hides them instead of leaving them out.
    target.ll_car_info = finder.castView((View) finder.findRequiredView(source, R.id.ll_car_info, "field 'll_car_info'"), R.id.ll_car_info, "field 'll_car_info'");
    target.tv_car_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_car_name, "field 'tv_car_name'"), R.id.tv_car_name, "field 'tv_car_name'");
    target.tv_buy_car_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_buy_car_time, "field 'tv_buy_car_time'"), R.id.tv_buy_car_time, "field 'tv_buy_car_time'");
    target.tv_buy_car_shop = finder.castView((View) finder.findRequiredView(source, R.id.tv_buy_car_shop, "field 'tv_buy_car_shop'"), R.id.tv_buy_car_shop, "field 'tv_buy_car_shop'");
  }

  /**
   * Nulls exactly the twenty fields set by inject, so no view reference stays on the target
   * afterwards; any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.tv_date = null;
    target.tv_month = null;
    target.tv_post_type = null;
    target.iv_only_one_pic = null;
    target.ll_photos = null;
    target.iv_pic_one = null;
    target.iv_pic_two = null;
    target.iv_pic_three = null;
    target.iv_pic_four = null;
    target.ll_replay = null;
    target.tv_replay = null;
    target.tv_content = null;
    target.tv_pic_count = null;
    target.rl_date = null;
    target.rl_only_one_pic = null;
    target.reply_pic = null;
    target.ll_car_info = null;
    target.tv_car_name = null;
    target.tv_buy_car_time = null;
    target.tv_buy_car_shop = null;
  }
}
