/*
 * Binds each view field of the invite-list row holder to the view with the matching id in the row
 * layout, and clears those fields again in reset.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class InviteFriendsToCommunityAdapter$ViewHolder$$ViewInjector<T extends InviteFriendsToCommunityAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with an error naming the field when an id is absent from source, and
     * castView converts the view to the field's declared type, so the row layout must contain all
     * seven ids.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
        target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
        view = finder.findRequiredView(source, R.id.cb_select, "field 'cb_select'");
        target.cb_select = finder.castView(view, R.id.cb_select, "field 'cb_select'");
        view = finder.findRequiredView(source, R.id.tv_is_attend, "field 'tv_is_attend'");
        target.tv_is_attend = finder.castView(view, R.id.tv_is_attend, "field 'tv_is_attend'");
        view = finder.findRequiredView(source, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        target.iv_authentication_sign = finder.castView(view, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
        target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
        view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
        target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
    }

    /**
     * Nulling every field lets the holder drop its view references; after this the fields must be
     * injected again before use.
     */
    @Override public void reset(T target) {
        target.iv_head = null;
        target.tv_username = null;
        target.cb_select = null;
        target.tv_is_attend = null;
        target.iv_authentication_sign = null;
        target.tv_location = null;
        target.tv_car_type = null;
    }
}
