/*
 * Binds four views of CarTypeSelectActivity's layout to its package-visible fields. inject finds
 * each required view by id and casts it to the field's type, and reset sets all four fields back
 * to null. The description string names the field, for the error raised when a view is missing.
 */
package com.calneto.linglingbang.activity.store;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class CarTypeSelectActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.store.CarTypeSelectActivity>  implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_baojun, "field 'mRbBaojun'");
    target.mRbBaojun = finder.castView(view, R.id.rb_baojun, "field 'mRbBaojun'");
    view = finder.findRequiredView(source, R.id.rb_wuling, "field 'mRbWuling'");
    target.mRbWuling = finder.castView(view, R.id.rb_wuling, "field 'mRbWuling'");
    view = finder.findRequiredView(source, R.id.rg_car_brand, "field 'mRgCarBrand'");
    target.mRgCarBrand = finder.castView(view, R.id.rg_car_brand, "field 'mRgCarBrand'");
    view = finder.findRequiredView(source, R.id.frame_car_type, "field 'mFrameCarType'");
    target.mFrameCarType = finder.castView(view, R.id.frame_car_type, "field 'mFrameCarType'");
  }
  @Override public void reset(T target) {
    target.mRbBaojun = null;
    target.mRbWuling = null;
    target.mRgCarBrand = null;
    target.mFrameCarType = null;
  }
}
