/*
 * Connects each widget field of UserBaseInfoViewHolder to the view with the matching resource id
 * inside the source, and routes clicks on four of those views to the holder's handler methods.
 * ButterKnife runs inject when the holder calls ButterKnife.inject(this, itemView); reset later
 * nulls every field that inject set. Both methods work on the same eighteen fields, so adding a
 * field to the holder means adding it to both.
 */
package com.calneto.linglingbang.adapter.user;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

/**
 * T is bounded to UserBaseInfoViewHolder so the methods can write its package-private fields
 * directly; the injector sits in the same package for that reason.
 */
public class UserInfoAdapter$UserBaseInfoViewHolder$$ViewInjector<T extends UserInfoAdapter.UserBaseInfoViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each binding takes two steps: findRequiredView looks up the id and fails with an error
     * naming the field if the view is absent, then castView converts it to the field's declared
     * type. One local view variable is reused for every lookup.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_personal_name, "field 'tv_personal_name'");
        target.tv_personal_name = finder.castView(view, R.id.tv_personal_name, "field 'tv_personal_name'");
        // The layout id is iv_user_pictuer while the field is iv_user_picture, so the description
        // string carries the field's name to make a lookup failure point at the right member.
        view = finder.findRequiredView(source, R.id.iv_user_pictuer, "field 'iv_user_picture'");
        target.iv_user_picture = finder.castView(view, R.id.iv_user_pictuer, "field 'iv_user_picture'");
        view = finder.findRequiredView(source, R.id.tv_carType, "field 'tv_carType'");
        target.tv_carType = finder.castView(view, R.id.tv_carType, "field 'tv_carType'");
        view = finder.findRequiredView(source, R.id.tv_user_grade, "field 'tv_user_grade'");
        target.tv_user_grade = finder.castView(view, R.id.tv_user_grade, "field 'tv_user_grade'");
        view = finder.findRequiredView(source, R.id.tv_personal_region, "field 'tv_personal_region'");
        target.tv_personal_region = finder.castView(view, R.id.tv_personal_region, "field 'tv_personal_region'");
        view = finder.findRequiredView(source, R.id.tv_user_integral, "field 'tv_user_integral'");
        target.tv_user_integral = finder.castView(view, R.id.tv_user_integral, "field 'tv_user_integral'");
        view = finder.findRequiredView(source, R.id.tv_attention_count, "field 'tv_attention_count'");
        target.tv_attention_count = finder.castView(view, R.id.tv_attention_count, "field 'tv_attention_count'");
        // This description names both the field and doAttention because the same view feeds a
        // field and a click handler, so a missing view affects both.
        view = finder.findRequiredView(source, R.id.bt_attention, "field 'bt_attention' and method 'doAttention'");
        target.bt_attention = finder.castView(view, R.id.bt_attention, "field 'bt_attention'");
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it resets on
        // the main thread, so a quick double tap runs doAttention only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            // target is a final parameter so the anonymous listener can capture it; the handler
            // runs on whatever holder was injected, not on the clicked view.
            target.doAttention();
          }
        });
        view = finder.findRequiredView(source, R.id.bt_talk, "field 'bt_talk' and method 'doTalk'");
        target.bt_talk = finder.castView(view, R.id.bt_talk, "field 'bt_talk'");
        // The chat button is bound the same way, with its own debounced listener calling doTalk.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.doTalk();
          }
        });
        view = finder.findRequiredView(source, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        target.iv_authentication_sign = finder.castView(view, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        view = finder.findRequiredView(source, R.id.tv_friend_count, "field 'tv_friend_count'");
        target.tv_friend_count = finder.castView(view, R.id.tv_friend_count, "field 'tv_friend_count'");
        view = finder.findRequiredView(source, R.id.tv_inform, "field 'tv_inform'");
        target.tv_inform = finder.castView(view, R.id.tv_inform, "field 'tv_inform'");
        // The click listener goes on the whole ll_friend_count layout, so a tap anywhere in that
        // row opens the friend list through doFriend.
        view = finder.findRequiredView(source, R.id.ll_friend_count, "field 'll_friend_count' and method 'doFriend'");
        target.ll_friend_count = finder.castView(view, R.id.ll_friend_count, "field 'll_friend_count'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.doFriend();
          }
        });
        // The community-count row gets the same treatment, dispatching to doCommunity.
        view = finder.findRequiredView(source, R.id.ll_community_count, "field 'll_community_count' and method 'doCommunity'");
        target.ll_community_count = finder.castView(view, R.id.ll_community_count, "field 'll_community_count'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.doCommunity();
          }
        });
        // fl_back is only assigned to a field; no listener is attached to it here.
        view = finder.findRequiredView(source, R.id.fl_back, "field 'fl_back'");
        target.fl_back = finder.castView(view, R.id.fl_back, "field 'fl_back'");
        view = finder.findRequiredView(source, R.id.tv_post_title, "field 'tv_post_title'");
        target.tv_post_title = finder.castView(view, R.id.tv_post_title, "field 'tv_post_title'");
        view = finder.findRequiredView(source, R.id.tv_his_post_count, "field 'tv_his_post_count'");
        target.tv_his_post_count = finder.castView(view, R.id.tv_his_post_count, "field 'tv_his_post_count'");
        view = finder.findRequiredView(source, R.id.ll_friend_community, "field 'll_friend_community'");
        target.ll_friend_community = finder.castView(view, R.id.ll_friend_community, "field 'll_friend_community'");
      }

  /**
   * reset only clears the field references; the click listeners set during inject stay on the
   * views, and holder state such as isFriend is not touched.
   */
  @Override public void reset(T target) {
    target.tv_personal_name = null;
    target.iv_user_picture = null;
    target.tv_carType = null;
    target.tv_user_grade = null;
    target.tv_personal_region = null;
    target.tv_user_integral = null;
    target.tv_attention_count = null;
    target.bt_attention = null;
    target.bt_talk = null;
    target.iv_authentication_sign = null;
    target.tv_friend_count = null;
    target.tv_inform = null;
    target.ll_friend_count = null;
    target.ll_community_count = null;
    target.fl_back = null;
    target.tv_post_title = null;
    target.tv_his_post_count = null;
    target.ll_friend_community = null;
  }

}
