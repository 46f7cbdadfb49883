/*
 * Binds the web fragment's views from the inflated layout. inject looks up each required id, casts
 * it into the matching field, and wires the reload button's clicks to target.reload(). reset
 * clears the same four fields so that no view is kept after teardown.
 */
package com.calneto.linglingbang.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class BaseWebViewFragment$$ViewInjector<T extends BaseWebViewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.web_view, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.myProgressBar, "field 'myProgressBar'");
    target.myProgressBar = finder.castView(view, R.id.myProgressBar, "field 'myProgressBar'");
    // One lookup fills the rl_reload field and also gives the view for the reload click, so the
    // error text names both.
    view = finder.findRequiredView(source, R.id.bt_reload, "field 'rl_reload' and method 'reload'");
    target.rl_reload = finder.castView(view, R.id.bt_reload, "field 'rl_reload'");
    // The debouncing listener drops rapid repeated taps, so a burst of taps starts one reload, not
    // several.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_reload, "field 'iv_reload'");
    target.iv_reload = finder.castView(view, R.id.iv_reload, "field 'iv_reload'");
  }

  /**
   * Reached through ButterKnife.reset(this) in the fragment's onDestroyView, after the WebView has
   * been destroyed there.
   */
  @Override public void reset(T target) {
    target.mWebview = null;
    target.myProgressBar = null;
    target.rl_reload = null;
    target.iv_reload = null;
  }
}
