/*
 * Binds four views of a MemberCardView to the four_s_name, btn_buy_card, tv_card_number and
 * iv_card ids found in the source, and each binding requires its view to exist. Reset sets all
 * four fields back to null, so the target should not touch them afterwards until they are injected
 * again.
 */
package com.calneto.linglingbang.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class MemberCardView$$ViewInjector<T extends com.calneto.linglingbang.app.widget.MemberCardView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.four_s_name, "field 'four_s_name'");
    target.four_s_name = finder.castView(view, R.id.four_s_name, "field 'four_s_name'");
    view = finder.findRequiredView(source, R.id.btn_buy_card, "field 'btn_buy_card'");
    target.btn_buy_card = finder.castView(view, R.id.btn_buy_card, "field 'btn_buy_card'");
    view = finder.findRequiredView(source, R.id.tv_card_number, "field 'tv_card_number'");
    target.tv_card_number = finder.castView(view, R.id.tv_card_number, "field 'tv_card_number'");
    view = finder.findRequiredView(source, R.id.iv_card, "field 'iv_card'");
    target.iv_card = finder.castView(view, R.id.iv_card, "field 'iv_card'");
  }

  /**
   * Clears the same four fields that inject fills.
   */
  @Override public void reset(T target) {
    target.four_s_name = null;
    target.btn_buy_card = null;
    target.tv_card_number = null;
    target.iv_card = null;
  }
}
