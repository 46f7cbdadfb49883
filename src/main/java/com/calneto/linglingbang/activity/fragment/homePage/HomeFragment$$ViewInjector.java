/*
 * Finds the required search icon and routes its debounced taps to the fragment's onClickSearch.
 * reset has nothing to clear because no view field is kept.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // A missing search icon makes binding fail with an error that names the onClickSearch method.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onClickSearch'");
        view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSearch();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
