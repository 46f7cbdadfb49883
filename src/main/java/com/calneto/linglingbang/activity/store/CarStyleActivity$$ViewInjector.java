/*
 * Connects three buttons in CarStyleActivity's layout to its click handlers. inject looks up each
 * required view by id in the given source and gives it a DebouncingOnClickListener that calls the
 * matching target method. The description passed to findRequiredView names the handler, for the
 * error raised when that view is missing. reset is empty because inject stores nothing on the
 * target.
 */
package com.calneto.linglingbang.activity.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class CarStyleActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.store.CarStyleActivity>  implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each lookup, and each listener captures only the final target.
    view = finder.findRequiredView(source, R.id.btn_jump_to_shop, "method 'onClickJumpToShop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickJumpToShop();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_appointment_drive, "method 'onClickAppointmentDrive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickAppointmentDrive();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_lock_car_type, "method 'onClickLockCarType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickLockCarType();
        }
      });
  }
  @Override public void reset(T target) {
  }
}
