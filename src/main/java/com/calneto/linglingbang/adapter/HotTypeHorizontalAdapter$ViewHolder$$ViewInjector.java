/*
 * Binds the two views of a HotTypeHorizontalAdapter row holder. inject finds iv_image and
 * tv_content in the source and casts them into the target's fields, failing if either view is
 * missing or of another type; reset clears both fields to null.
 */
package com.calneto.linglingbang.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.ExpressionTextView;

public class HotTypeHorizontalAdapter$ViewHolder$$ViewInjector<T extends com.calneto.linglingbang.adapter.HotTypeHorizontalAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = (ImageView) finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (ExpressionTextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void reset(T target) {
    target.iv_image = null;
    target.tv_content = null;
  }
}
