/*
 * Sends clicks on the base-info and authentication rows of MyInfoActivity to baseInfoOnclick and
 * authenticationOnclick, and the clicked view is not passed on. No fields are bound, so reset has
 * nothing to clear.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class MyInfoActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.user.MyInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both row ids must exist in the activity's layout, or the lookup fails.
    view = finder.findRequiredView(source, R.id.rl_info_base, "method 'baseInfoOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.baseInfoOnclick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_info_authentication, "method 'authenticationOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.authenticationOnclick();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
