/*
 * Binds CarTypePhotoGridAdapter's row holder to its layout for ButterKnife: inject finds the photo
 * view by id in the source and casts it into ivCarPhoto, and reset drops that reference.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class CarTypePhotoGridAdapter$ViewHolder$$ViewInjector<T extends CarTypePhotoGridAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
      // The row layout must contain iv_car_photo as an AutoResizeHeightImageView, or the required
      // lookup or the cast fails, naming the field.
      target.ivCarPhoto = (com.calneto.linglingbang.app.widget.banner.AutoResizeHeightImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_car_photo, "field 'ivCarPhoto'"), R.id.iv_car_photo, "field 'ivCarPhoto'");
  }

  @Override
  public void reset(T target) {
      target.ivCarPhoto = null;
  }
}
