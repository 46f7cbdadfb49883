/*
 * ButterKnife binder that assigns the required city-name TextView from the source into
 * LocationProvider, failing if the id is absent, and nulls it again on reset.
 */
package com.calneto.linglingbang.activity.store;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class LocationProvider$$ViewInjector<T extends LocationProvider>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvCityName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_city_name, "field 'mTvCityName'"), R.id.tv_city_name, "field 'mTvCityName'");
  }

  @Override public void reset(T target) {
    target.mTvCityName = null;
  }
}
