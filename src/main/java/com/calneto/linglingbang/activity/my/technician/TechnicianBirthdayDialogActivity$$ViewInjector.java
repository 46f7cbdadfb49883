/*
 * Wires the OK and cancel buttons of the birthday dialog to the activity's onViewClicked. Both go
 * through ButterKnife's debouncing click listener, so a quick second tap is not delivered twice.
 * findRequiredView fails if either id is missing from the layout, and reset has nothing to undo
 * because no view fields are bound.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class TechnicianBirthdayDialogActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.my.technician.TechnicianBirthdayDialogActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_tech_birthday_ok, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_tech_birthday_cancel, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
  }
}
