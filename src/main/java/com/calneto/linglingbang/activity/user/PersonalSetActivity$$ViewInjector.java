/*
 * Binds the personal settings screen's views into PersonalSetActivity. inject looks up each
 * required view by resource id and casts it into the matching field, then attaches
 * onClickLlClearCache to the clear-cache row through a debouncing listener. reset nulls the five
 * view fields again. inject has to run after the layout is set, because findRequiredView throws
 * when an id is not found in the source.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class PersonalSetActivity$$ViewInjector<T extends PersonalSetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_exit, "field 'll_exit'");
    target.ll_exit = finder.castView(view, R.id.ll_exit, "field 'll_exit'");
    view = finder.findRequiredView(source, R.id.cb_remind_chatnr, "field 'cb_remind_chatnr'");
    target.cb_remind_chatnr = finder.castView(view, R.id.cb_remind_chatnr, "field 'cb_remind_chatnr'");
    view = finder.findRequiredView(source, R.id.cb_remind_voice, "field 'cb_remind_voice'");
    target.cb_remind_voice = finder.castView(view, R.id.cb_remind_voice, "field 'cb_remind_voice'");
    view = finder.findRequiredView(source, R.id.cb_remind_vibration, "field 'cb_remind_vibration'");
    target.cb_remind_vibration = finder.castView(view, R.id.cb_remind_vibration, "field 'cb_remind_vibration'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    // The clear-cache row is looked up only to attach its listener. No field holds it, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_clear_cache, "method 'onClickLlClearCache'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLlClearCache();
      }
    });
  }

  /**
   * Clears only the fields set in inject. The listener on the clear-cache row stays attached to
   * that view.
   */
  @Override public void reset(T target) {
    target.ll_exit = null;
    target.cb_remind_chatnr = null;
    target.cb_remind_voice = null;
    target.cb_remind_vibration = null;
    target.tv_version = null;
  }
}
