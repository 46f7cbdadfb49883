/*
 * Wires taps on the customer-service and feedback images to the target's onViewClicked, passing
 * the tapped view so that one handler can branch on its id. Both views are required, so inject
 * fails if either id is missing from source.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class ChooseServiceTypeActivity$$ViewInjector<T extends ChooseServiceTypeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (android.view.View) finder.findRequiredView(source, R.id.iv_qiyu_service, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
    });
    view = (android.view.View) finder.findRequiredView(source, R.id.iv_feedback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
    });
  }

  /**
   * No fields are bound, so there is nothing to clear.
   */
  @Override public void reset(T target) {
  }
}
