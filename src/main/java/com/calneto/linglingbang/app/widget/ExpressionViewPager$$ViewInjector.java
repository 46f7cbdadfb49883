/*
 * Binds the viewpager field of an ExpressionViewPager to the view with id viewpager found in the
 * given source, and sets it back to null on reset. The view with that id is required.
 */
package com.calneto.linglingbang.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ExpressionViewPager$$ViewInjector<T extends com.calneto.linglingbang.app.widget.ExpressionViewPager> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void reset(T target) {
    target.viewpager = null;
  }
}
