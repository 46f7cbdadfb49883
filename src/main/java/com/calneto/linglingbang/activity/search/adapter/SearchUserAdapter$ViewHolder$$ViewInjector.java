/*
 * Fills the icon, name, address and car type fields of a SearchUserAdapter holder from an item
 * view, and nulls them again in reset.
 */
package com.calneto.linglingbang.activity.search.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class SearchUserAdapter$ViewHolder$$ViewInjector<T extends SearchUserAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with an error quoting the field name if the id is not in source;
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
    target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
  }

  /**
   * Clearing the four references lets the holder drop its views.
   */
  @Override public void reset(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_address = null;
    target.tv_car_type = null;
  }
}
