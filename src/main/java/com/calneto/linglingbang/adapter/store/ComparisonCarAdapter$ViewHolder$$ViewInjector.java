/*
 * Binds ComparisonCarAdapter's row holder to its layout for ButterKnife: inject finds the delete
 * and car-type TextViews and the content ViewGroup by id in the source, casts each one to its
 * field type and stores it, and reset sets all three fields to null so the holder no longer holds
 * the views.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ComparisonCarAdapter$ViewHolder$$ViewInjector<T extends ComparisonCarAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.mTvDelete = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'"), R.id.tv_delete, "field 'mTvDelete'");
      target.mTvCarType = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_car_type, "field 'mTvCarType'"), R.id.tv_car_type, "field 'mTvCarType'");
      target.layout_content = (android.view.ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'"), R.id.layout_content, "field 'layout_content'");
  }

  @Override
  public void reset(T target) {
      target.mTvDelete = null;
      target.mTvCarType = null;
      target.layout_content = null;
  }
}
