/*
 * Binds the ten view fields of a collection list row: the text view, the picture block, the single
 * image, and the two- and three-image containers with their image views. inject looks up each view
 * by id in the row and casts it to the field's type. reset nulls every field. No click listeners
 * are set here, because the holder's item click is set by its adapter.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class MyCollectionFragment$MyCollectionAdapter$MyCollectionViewHolder$$ViewInjector<T extends com.calneto.linglingbang.activity.user.MyCollectionFragment.MyCollectionAdapter.MyCollectionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the row layout must contain all ten ids, even though only one
    // image layout is visible at a time.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    // castView casts to the field type, so an id that maps to a different widget class fails here,
    // with the quoted field name in the failure.
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ll_pic, "field 'll_pic'");
    target.ll_pic = finder.castView(view, R.id.ll_pic, "field 'll_pic'");
    view = finder.findRequiredView(source, R.id.iv_one_pic, "field 'iv_one_pic'");
    target.iv_one_pic = finder.castView(view, R.id.iv_one_pic, "field 'iv_one_pic'");
    view = finder.findRequiredView(source, R.id.ll_two_pic, "field 'll_two_pic'");
    target.ll_two_pic = finder.castView(view, R.id.ll_two_pic, "field 'll_two_pic'");
    view = finder.findRequiredView(source, R.id.iv_one_of_two, "field 'iv_one_of_two'");
    target.iv_one_of_two = finder.castView(view, R.id.iv_one_of_two, "field 'iv_one_of_two'");
    view = finder.findRequiredView(source, R.id.iv_two_of_two, "field 'iv_two_of_two'");
    target.iv_two_of_two = finder.castView(view, R.id.iv_two_of_two, "field 'iv_two_of_two'");
    view = finder.findRequiredView(source, R.id.ll_three_pic, "field 'll_three_pic'");
    target.ll_three_pic = finder.castView(view, R.id.ll_three_pic, "field 'll_three_pic'");
    view = finder.findRequiredView(source, R.id.iv_one_of_three, "field 'iv_one_of_three'");
    target.iv_one_of_three = finder.castView(view, R.id.iv_one_of_three, "field 'iv_one_of_three'");
    view = finder.findRequiredView(source, R.id.iv_two_of_three, "field 'iv_two_of_three'");
    target.iv_two_of_three = finder.castView(view, R.id.iv_two_of_three, "field 'iv_two_of_three'");
    view = finder.findRequiredView(source, R.id.iv_three_of_three, "field 'iv_three_of_three'");
    target.iv_three_of_three = finder.castView(view, R.id.iv_three_of_three, "field 'iv_three_of_three'");
  }

  /**
   * After reset each field is null, so bindPostCard must not run on this holder until inject runs
   * again.
   */
  @Override public void reset(T target) {
    target.tv_content = null;
    target.ll_pic = null;
    target.iv_one_pic = null;
    target.ll_two_pic = null;
    target.iv_one_of_two = null;
    target.iv_two_of_two = null;
    target.ll_three_pic = null;
    target.iv_one_of_three = null;
    target.iv_two_of_three = null;
    target.iv_three_of_three = null;
  }
}
