/*
 * Binds the four views of ParameterConfigFragment's layout into its fields and clears them again.
 * inject finds each view by id with findRequiredView, then castView converts it to the field's
 * declared type. reset nulls the same four fields so the fragment keeps no view references once
 * its views are gone.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.EmptySupportedRecyclerView;

public class ParameterConfigFragment$$ViewInjector<T extends com.calneto.linglingbang.activity.fragment.store.ParameterConfigFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rv_parameter_config, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_parameter_config, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'");
    target.mIvEmpty = finder.castView(view, R.id.iv_empty, "field 'mIvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_empty_desc, "field 'mTvEmptyDesc'");
    target.mTvEmptyDesc = finder.castView(view, R.id.tv_empty_desc, "field 'mTvEmptyDesc'");
  }

  /**
   * Must clear exactly the fields that inject assigns; a field bound above but not nulled here
   * would keep pointing at the old view.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mLlEmpty = null;
    target.mIvEmpty = null;
    target.mTvEmptyDesc = null;
  }
}
