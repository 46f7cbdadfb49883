/*
 * Wires the pre-authentication screen's authenticate-now button to submitOnclick through a
 * debouncing listener.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class PreAuthenticationActivity$$ViewInjector<T extends PreAuthenticationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_authentication_right_now, "method 'submitOnclick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitOnclick();
      }
    });
  }

  /**
   * Nothing to clear, because inject stores no view in a field.
   */
  @Override public void reset(T target) {
  }
}
