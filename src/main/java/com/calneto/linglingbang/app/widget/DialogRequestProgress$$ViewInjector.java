/*
 * Binds DialogRequestProgress's two views for ButterKnife. inject looks up each id in source,
 * casts the view and stores it in the matching field, and reset nulls both fields.
 * findRequiredView fails when the id is missing from the inflated layout.
 */
package com.calneto.linglingbang.app.widget;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class DialogRequestProgress$$ViewInjector<T extends DialogRequestProgress> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIvLoading = finder.castView(finder.findRequiredView(source, R.id.iv_loading, "field 'mIvLoading'"), R.id.iv_loading, "field 'mIvLoading'");
    target.mTvProgressContent = finder.castView(finder.findRequiredView(source, R.id.tv_progress_content, "field 'mTvProgressContent'"), R.id.tv_progress_content, "field 'mTvProgressContent'");
  }

  @Override public void reset(T target) {
    target.mIvLoading = null;
    target.mTvProgressContent = null;
  }
}
