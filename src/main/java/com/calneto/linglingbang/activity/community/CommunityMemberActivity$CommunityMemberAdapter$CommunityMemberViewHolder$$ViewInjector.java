/*
 * Binds the ten views of a community member row to CommunityMemberViewHolder. inject looks up each
 * view by id and casts it to the field's declared type. reset sets the same ten fields back to
 * null. No listeners are attached here; the holder adds its click handlers itself after calling
 * inject.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class CommunityMemberActivity$CommunityMemberAdapter$CommunityMemberViewHolder$$ViewInjector<T extends CommunityMemberActivity.CommunityMemberAdapter.CommunityMemberViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each findRequiredView throws if circle_member_item
        // has no view with that id, so the layout must contain all ten ids.
        View view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
        // castView converts the found view to the type of the target field, for example ImageView
        // for iv_icon. The string is only used to describe the field if that step fails.
        target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'");
        target.tv_province = finder.castView(view, R.id.tv_province, "field 'tv_province'");
        view = finder.findRequiredView(source, R.id.bt_forbid_talk, "field 'bt_forbid_talk'");
        target.bt_forbid_talk = finder.castView(view, R.id.bt_forbid_talk, "field 'bt_forbid_talk'");
        view = finder.findRequiredView(source, R.id.bt_add_attention, "field 'bt_add_attention'");
        target.bt_add_attention = finder.castView(view, R.id.bt_add_attention, "field 'bt_add_attention'");
        view = finder.findRequiredView(source, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        target.iv_authentication_sign = finder.castView(view, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        view = finder.findRequiredView(source, R.id.tv_myself, "field 'tv_myself'");
        target.tv_myself = finder.castView(view, R.id.tv_myself, "field 'tv_myself'");
        view = finder.findRequiredView(source, R.id.iv_moderator_icon, "field 'iv_moderator_icon'");
        target.iv_moderator_icon = finder.castView(view, R.id.iv_moderator_icon, "field 'iv_moderator_icon'");
        view = finder.findRequiredView(source, R.id.tv_lv, "field 'tv_lv'");
        target.tv_lv = finder.castView(view, R.id.tv_lv, "field 'tv_lv'");
        view = finder.findRequiredView(source, R.id.tv_carType, "field 'tv_carType'");
        target.tv_carType = finder.castView(view, R.id.tv_carType, "field 'tv_carType'");
    }

    @Override
    public void reset(T target) {
        // Releases every view reference that inject set, in the same order, so the holder no
        // longer points at the row's views.
        target.iv_icon = null;
        target.tv_name = null;
        target.tv_province = null;
        target.bt_forbid_talk = null;
        target.bt_add_attention = null;
        target.iv_authentication_sign = null;
        target.tv_myself = null;
        target.iv_moderator_icon = null;
        target.tv_lv = null;
        target.tv_carType = null;
    }
}
