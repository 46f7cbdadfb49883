/*
 * Wires three views of the car club list layout to the fragment's click handlers through
 * ButterKnife's finder, one listener per view. Each listener extends DebouncingOnClickListener, so
 * rapid repeated taps are collapsed before reaching the fragment.
 */
package com.calneto.linglingbang.activity.club.list;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class CarClubListFragment$$ViewInjector<T extends CarClubListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted method name is
    // used in that failure message.
    view = finder.findRequiredView(source, R.id.ll_search_type_car_type, "method 'onClickSearchTypeCarType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSearchTypeCarType();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_search_type_location, "method 'onClickSearchTypeLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSearchTypeLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_add_car_club, "method 'onClickAddCarClub'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAddCarClub();
        }
      });
  }
  /**
   * Nothing is cleared, because inject stores no view references on the target.
   */
  @Override public void reset(T target) {
  }
}
