/*
 * Fills the image, title and author fields of a SearchPostAdapter holder from an item view, and
 * nulls them again in reset.
 */
package com.calneto.linglingbang.activity.search.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class SearchPostAdapter$ViewHolder$$ViewInjector<T extends SearchPostAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    // The id is tv_title but the field is tvTitle; the quoted name used in errors follows the
    // field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Each lookup fails with an error naming the field if its id is missing or the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
  }

  @Override public void reset(T target) {
    target.iv_image = null;
    target.tvTitle = null;
    target.tv_author = null;
  }
}
