/*
 * Binds ClubDetailIndicatorFragment's post button. inject looks up the required view by id, fails
 * with the quoted field and method names if it is absent, stores it in mBtnDoPost, and sends
 * clicks through a debouncing listener to onDoPostClick. reset clears the field so the view is no
 * longer held.
 */
package com.calneto.linglingbang.activity.fragment.club;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class ClubDetailIndicatorFragment$$ViewInjector<T extends com.calneto.linglingbang.activity.fragment.club.ClubDetailIndicatorFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_do_post, "field 'mBtnDoPost' and method 'onDoPostClick'");
    target.mBtnDoPost = finder.castView(view, R.id.btn_do_post, "field 'mBtnDoPost'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoPostClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mBtnDoPost = null;
  }
}
