/*
 * Fills the icon and name fields of a FriendListAdapter.ViewHolder from a friend row, and clears
 * them on reset. Both lookups use findRequiredView, so a layout missing either id makes inject
 * throw instead of leaving a null field.
 */
package com.calneto.linglingbang.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class FriendListAdapter$ViewHolder$$ViewInjector<T extends FriendListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override public void reset(T target) {
    target.iv_icon = null;
    target.tv_name = null;
  }
}
