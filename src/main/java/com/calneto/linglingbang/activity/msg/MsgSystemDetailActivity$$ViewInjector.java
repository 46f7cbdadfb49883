/*
 * Binds MsgSystemDetailActivity's tv_system_msg field to the view with id tv_system_msg through
 * Butter Knife's Finder, and sets the field back to null on reset.
 */
package com.calneto.linglingbang.activity.msg;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MsgSystemDetailActivity$$ViewInjector<T extends MsgSystemDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required: if the view is absent, injection fails instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.tv_system_msg, "field 'tv_system_msg'");
    target.tv_system_msg = finder.castView(view, R.id.tv_system_msg, "field 'tv_system_msg'");
  }

  @Override public void reset(T target) {
    target.tv_system_msg = null;
  }
}
