/*
 * Binds LiveInfoFragment's mTvLiveInfo to the tv_live_info view found in the given source, with
 * the finder failing if that view is absent, and clears the field again in reset.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

// Generated code from Butter Knife. Do not modify!
public class LiveInfoFragment$$ViewInjector<T extends com.calneto.linglingbang.activity.pelvador.watch.LiveInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_live_info, "field 'mTvLiveInfo'");
    target.mTvLiveInfo = finder.castView(view, R.id.tv_live_info, "field 'mTvLiveInfo'");
  }

  @Override public void reset(T target) {
    target.mTvLiveInfo = null;
  }
}
