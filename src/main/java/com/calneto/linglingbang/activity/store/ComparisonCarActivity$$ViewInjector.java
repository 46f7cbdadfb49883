/*
 * ButterKnife binder for ComparisonCarActivity. inject finds each view by id in the source, casts
 * it to the field's type and assigns it. It also routes the comparison button's clicks to
 * onComparisonClick. reset clears the same fields again. findRequiredView fails when an id is
 * absent, so the layout must contain every view listed here.
 */
package com.calneto.linglingbang.activity.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class ComparisonCarActivity$$ViewInjector<T extends ComparisonCarActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRvCarTypeRecyclerView = (com.calneto.linglingbang.app.widget.recycler.EmptySupportedRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_car_type_list, "field 'mRvCarTypeRecyclerView'"), R.id.rv_car_type_list, "field 'mRvCarTypeRecyclerView'");
    target.mLlEmpty = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'"), R.id.ll_empty, "field 'mLlEmpty'");
    target.mIvEmpty = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'"), R.id.iv_empty, "field 'mIvEmpty'");
    target.mTvEmptyDesc = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_empty_desc, "field 'mTvEmptyDesc'"), R.id.tv_empty_desc, "field 'mTvEmptyDesc'");
    target.mTvHint = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'"), R.id.tv_hint, "field 'mTvHint'");
    View view;
    // The button is kept in a local so that one lookup both fills the field and receives the click
    // listener.
    view = finder.findRequiredView(source, R.id.btn_comparison, "field 'mBtnComparison' and method 'onComparisonClick'");
    target.mBtnComparison = (android.widget.Button) finder.castView(view, R.id.btn_comparison, "field 'mBtnComparison'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
    // onComparisonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onComparisonClick();
      }
    });
  }

  /**
   * Nulls every field that inject assigned, so the activity holds none of those views after reset.
   */
  @Override public void reset(T target) {
    target.mRvCarTypeRecyclerView = null;
    target.mLlEmpty = null;
    target.mIvEmpty = null;
    target.mTvEmptyDesc = null;
    target.mTvHint = null;
    target.mBtnComparison = null;
  }
}
