/*
 * Binds the post detail activity's view fields to the views found by the ButterKnife finder, and
 * sends clicks from four views to the activity's onClick. inject looks up each required id in the
 * source, casts it to the field's type and assigns it. For rl_reply_post and iv_back_to_top, one
 * lookup both fills the field and attaches a click listener. fl_favorite and fl_praise only get a
 * listener and have no field. reset nulls every field that inject assigned and does not touch the
 * listeners.
 */
package com.calneto.linglingbang.activity.community.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class PostDetailActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.community.post.PostDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from the source; the description string names
    // the field in that error, so a layout missing this view fails here at bind time.
    target.reply_input_layout = finder.castView((View) finder.findRequiredView(source, R.id.reply_input_layout, "field 'reply_input_layout'"), R.id.reply_input_layout, "field 'reply_input_layout'");
    target.ll_reply_post = finder.castView((View) finder.findRequiredView(source, R.id.ll_reply_post, "field 'll_reply_post'"), R.id.ll_reply_post, "field 'll_reply_post'");
    View view;
    // The lookup is kept in the shared view variable so the same instance can be cast into the
    // field and given a listener without a second search.
    view = finder.findRequiredView(source, R.id.rl_reply_post, "field 'rl_reply_post' and method 'onClick'");
    target.rl_reply_post = finder.castView(view, R.id.rl_reply_post, "field 'rl_reply_post'");
    // A DebouncingOnClickListener ignores repeat taps that arrive before the current click has
    // been handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    target.tv_reply = finder.castView((View) finder.findRequiredView(source, R.id.tv_reply, "field 'tv_reply'"), R.id.tv_reply, "field 'tv_reply'");
    target.tv_reply_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_reply_count, "field 'tv_reply_count'"), R.id.tv_reply_count, "field 'tv_reply_count'");
    target.iv_favorite = finder.castView((View) finder.findRequiredView(source, R.id.iv_favorite, "field 'iv_favorite'"), R.id.iv_favorite, "field 'iv_favorite'");
    target.iv_praise = finder.castView((View) finder.findRequiredView(source, R.id.iv_praise, "field 'iv_praise'"), R.id.iv_praise, "field 'iv_praise'");
    view = finder.findRequiredView(source, R.id.iv_back_to_top, "field 'iv_back_to_top' and method 'onClick'");
    target.iv_back_to_top = finder.castView(view, R.id.iv_back_to_top, "field 'iv_back_to_top'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    target.tv_remind_user_adopt_answer = finder.castView((View) finder.findRequiredView(source, R.id.tv_remind_user_adopt_answer, "field 'tv_remind_user_adopt_answer'"), R.id.tv_remind_user_adopt_answer, "field 'tv_remind_user_adopt_answer'");
    // fl_favorite is bound only for its click, so no field on the activity holds it.
    view = finder.findRequiredView(source, R.id.fl_favorite, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_praise, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the nine fields are cleared; views and listeners stay attached to the layout.
   */
  @Override public void reset(T target) {
    target.reply_input_layout = null;
    target.ll_reply_post = null;
    target.rl_reply_post = null;
    target.tv_reply = null;
    target.tv_reply_count = null;
    target.iv_favorite = null;
    target.iv_praise = null;
    target.iv_back_to_top = null;
    target.tv_remind_user_adopt_answer = null;
  }
}
