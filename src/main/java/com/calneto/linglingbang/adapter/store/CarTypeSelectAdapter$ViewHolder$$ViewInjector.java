/*
 * Binds CarTypeSelectAdapter's row holder to its layout for ButterKnife: inject finds the icon
 * ImageView and the name TextView by id in the source and casts them into the holder's fields, and
 * reset sets both fields back to null.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class CarTypeSelectAdapter$ViewHolder$$ViewInjector<T extends CarTypeSelectAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.mIvCarType = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_car_type, "field 'mIvCarType'"), R.id.iv_car_type, "field 'mIvCarType'");
      target.mTvCarTypeName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_car_type_name, "field 'mTvCarTypeName'"), R.id.tv_car_type_name, "field 'mTvCarTypeName'");
  }

  @Override
  public void reset(T target) {
      target.mIvCarType = null;
      target.mTvCarTypeName = null;
  }
}
