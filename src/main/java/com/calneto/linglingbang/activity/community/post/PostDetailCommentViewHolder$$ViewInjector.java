/*
 * Binds each view field of a PostDetailCommentViewHolder to the view with the matching id under
 * the given source, then clears them again on reset. inject looks up each id with
 * findRequiredView, casts it to the field's type with castView and assigns it straight to the
 * field. The six picture image views also get a debouncing click listener that forwards to the
 * holder's picClick. reset nulls the same fields so the holder no longer points at the views. Each
 * description string names the field, and the method where one is bound, so a missing id or a
 * wrong view type fails with a message that points at it.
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
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.NoScrollListView;
import com.calneto.linglingbang.app.widget.PraiseCountTextView;

/**
 * Typed on T so one injector serves the holder and any subclass. Fields are assigned directly from
 * this class, so in the holder they must stay non-private.
 */
public class PostDetailCommentViewHolder$$ViewInjector<T extends PostDetailCommentViewHolder> implements
    ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each assignment must come right after its own
    // findRequiredView, or it would pick up the previous view.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_user_icon, "field 'iv_user_icon'");
    target.iv_user_icon = finder.castView(view, R.id.iv_user_icon, "field 'iv_user_icon'");
    view = (View) finder.findRequiredView(source, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
    target.iv_authentication_sign = finder.castView(view, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = (View) finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
    target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
    view = (View) finder.findRequiredView(source, R.id.rl_accept_answer, "field 'rl_accept_answer'");
    target.rl_accept_answer = finder.castView(view, R.id.rl_accept_answer, "field 'rl_accept_answer'");
    view = (View) finder.findRequiredView(source, R.id.tv_accept, "field 'tv_accept'");
    target.tv_accept = finder.castView(view, R.id.tv_accept, "field 'tv_accept'");
    view = (View) finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
    target.tv_comment_content = finder.castView(view, R.id.tv_comment_content, "field 'tv_comment_content'");
    // The description also names picClick because this view gets a click listener below; the same
    // text ends up in the failure message if the id is absent.
    view = (View) finder.findRequiredView(source, R.id.iv_one_pic, "field 'iv_one_pic' and method 'picClick'");
    target.iv_one_pic = finder.castView(view, R.id.iv_one_pic, "field 'iv_one_pic'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one it has
    // just handled, so a fast double tap calls picClick once rather than opening the image viewer
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged because picClick switches on its id to
        // choose which picture index to open.
        target.picClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_pic, "field 'll_pic'");
    target.ll_pic = finder.castView(view, R.id.ll_pic, "field 'll_pic'");
    view = (View) finder.findRequiredView(source, R.id.ll_two_pic, "field 'll_two_pic'");
    target.ll_two_pic = finder.castView(view, R.id.ll_two_pic, "field 'll_two_pic'");
    view = (View) finder.findRequiredView(source, R.id.iv_one_of_two, "field 'iv_one_of_two' and method 'picClick'");
    target.iv_one_of_two = finder.castView(view, R.id.iv_one_of_two, "field 'iv_one_of_two'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_two_of_two, "field 'iv_two_of_two' and method 'picClick'");
    target.iv_two_of_two = finder.castView(view, R.id.iv_two_of_two, "field 'iv_two_of_two'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_three_pic, "field 'll_three_pic'");
    target.ll_three_pic = finder.castView(view, R.id.ll_three_pic, "field 'll_three_pic'");
    view = (View) finder.findRequiredView(source, R.id.iv_one_of_three, "field 'iv_one_of_three' and method 'picClick'");
    target.iv_one_of_three = finder.castView(view, R.id.iv_one_of_three, "field 'iv_one_of_three'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_two_of_three, "field 'iv_two_of_three' and method 'picClick'");
    target.iv_two_of_three = finder.castView(view, R.id.iv_two_of_three, "field 'iv_two_of_three'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_three_of_three, "field 'iv_three_of_three' and method 'picClick'");
    target.iv_three_of_three = finder.castView(view, R.id.iv_three_of_three, "field 'iv_three_of_three'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_comment_reply, "field 'lv_comment_reply'");
    target.lv_comment_reply = finder.castView(view, R.id.lv_comment_reply, "field 'lv_comment_reply'");
    view = (View) finder.findRequiredView(source, R.id.ll_comment_reply, "field 'll_comment_reply'");
    target.ll_comment_reply = finder.castView(view, R.id.ll_comment_reply, "field 'll_comment_reply'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view = (View) finder.findRequiredView(source, R.id.view_divider_reply, "field 'view_divider_reply'");
    // No castView here: the field is declared as a plain View, so the found view is assigned as it
    // is.
    target.view_divider_reply = view;
    view = (View) finder.findRequiredView(source, R.id.ll_reply, "field 'll_reply'");
    target.ll_reply = finder.castView(view, R.id.ll_reply, "field 'll_reply'");
    view = (View) finder.findRequiredView(source, R.id.tv_reply_count, "field 'tv_reply_count'");
    target.tv_reply_count = finder.castView(view, R.id.tv_reply_count, "field 'tv_reply_count'");
    view = (View) finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'");
    target.tv_praise_count = finder.castView(view, R.id.tv_praise_count, "field 'tv_praise_count'");
    view = (View) finder.findRequiredView(source, R.id.ll_praise, "field 'll_praise'");
    target.ll_praise = finder.castView(view, R.id.ll_praise, "field 'll_praise'");
    view = (View) finder.findRequiredView(source, R.id.iv_praise, "field 'iv_praise'");
    target.iv_praise = finder.castView(view, R.id.iv_praise, "field 'iv_praise'");
  }

  @Override
  public void reset(T target) {
    // Must clear exactly the fields that inject set. A field added to inject but left out here
    // would keep holding its old view after reset.
    target.iv_user_icon = null;
    target.iv_authentication_sign = null;
    target.tv_user_name = null;
    target.tv_location = null;
    target.tv_car_type = null;
    target.rl_accept_answer = null;
    target.tv_accept = null;
    target.tv_comment_content = null;
    target.iv_one_pic = null;
    target.ll_pic = null;
    target.ll_two_pic = null;
    target.iv_one_of_two = null;
    target.iv_two_of_two = null;
    target.ll_three_pic = null;
    target.iv_one_of_three = null;
    target.iv_two_of_three = null;
    target.iv_three_of_three = null;
    target.lv_comment_reply = null;
    target.ll_comment_reply = null;
    target.tv_time = null;
    target.tv_delete = null;
    target.view_divider_reply = null;
    target.ll_reply = null;
    target.tv_reply_count = null;
    target.tv_praise_count = null;
    target.ll_praise = null;
    target.iv_praise = null;
  }
}
