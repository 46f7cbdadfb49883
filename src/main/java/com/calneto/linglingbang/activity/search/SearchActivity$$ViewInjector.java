/*
 * ButterKnife injector for SearchActivity. It binds the et_content and mTvSearchType fields and
 * wires click handlers on the search-type label, search button and back icon to the activity's
 * methods through DebouncingOnClickListener. A missing view with any of these ids makes injection
 * fail.
 */
package com.calneto.linglingbang.activity.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_search_type, "field 'mTvSearchType' and method 'onClickChooseType'");
    target.mTvSearchType = finder.castView(view, R.id.tv_search_type, "field 'mTvSearchType'");
    // The view just bound to mTvSearchType also receives the click listener for onClickChooseType.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickChooseType();
        }
      });
    // Only a method is bound here, so no field is stored, but the view is still required.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClickSearchButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickSearchButton();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickBack();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listeners set in inject are left on their views.
   */
  @Override public void reset(T target) {
    target.et_content = null;
    target.mTvSearchType = null;
  }
}
