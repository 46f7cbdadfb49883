/*
 * Binds ParameterConfigAdapter's row holder to its layout for ButterKnife: inject finds the
 * parameter name and value TextViews by id in the source and casts them into the holder's fields,
 * and reset sets both back to null.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ParameterConfigAdapter$ViewHolder$$ViewInjector<T extends ParameterConfigAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.mTvConfigName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_config_name, "field 'mTvConfigName'"), R.id.tv_config_name, "field 'mTvConfigName'");
      target.mTvConfigValue = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_config_value, "field 'mTvConfigValue'"), R.id.tv_config_value, "field 'mTvConfigValue'");
  }

  @Override
  public void reset(T target) {
      target.mTvConfigName = null;
      target.mTvConfigValue = null;
  }
}
