/*
 * ButterKnife injector that binds the view with id main_grid in the source into the activity's
 * mGrid field, failing if that view is absent, and sets the field back to null on reset.
 */
package com.calneto.linglingbang.activity.postcard;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class StoreImgFolderActivity$$ViewInjector<T extends StoreImgFolderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.main_grid, "field 'mGrid'");
  }

  @Override public void reset(T target) {
    target.mGrid = null;
  }
}
