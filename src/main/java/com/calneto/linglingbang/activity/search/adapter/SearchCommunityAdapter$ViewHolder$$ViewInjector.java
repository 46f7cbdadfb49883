/*
 * Fills the icon, name and description fields of a SearchCommunityAdapter holder from an item
 * view, and nulls them again in reset.
 */
package com.calneto.linglingbang.activity.search.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class SearchCommunityAdapter$ViewHolder$$ViewInjector<T extends SearchCommunityAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the field name if the id is absent from
    // source; castView checks that the view fits the field's type.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
  }

  @Override public void reset(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_description = null;
  }
}
