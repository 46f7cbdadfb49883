/*
 * Wires the enter button of WelcomeActivity: inject looks up iv_in in the source and routes its
 * clicks to comeInOnclick. reset has nothing to clear because no view is stored on the target.
 */
package com.calneto.linglingbang.activity.welcome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class WelcomeActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.welcome.WelcomeActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_in, "method 'comeInOnclick'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.comeInOnclick(
            );
          }
    });
  }

  @Override public void reset(T target) {
  }
}
