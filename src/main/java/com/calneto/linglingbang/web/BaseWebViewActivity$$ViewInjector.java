package com.calneto.linglingbang.web;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

/**
 * Binds the views of activity_web_view (and of subclass layouts with the same ids), like the
 * fragment's injector; bt_reload reloads the page.
 */
public class BaseWebViewActivity$$ViewInjector<T extends BaseWebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.myProgressBar, "field 'myProgressBar'");
    target.myProgressBar = finder.castView(view, R.id.myProgressBar, "field 'myProgressBar'");
    view = finder.findRequiredView(source, R.id.bt_reload, "field 'rl_reload' and method 'reload'");
    target.rl_reload = finder.castView(view, R.id.bt_reload, "field 'rl_reload'");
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

  @Override public void reset(T target) {
    target.mWebView = null;
    target.myProgressBar = null;
    target.rl_reload = null;
    target.iv_reload = null;
  }
}
