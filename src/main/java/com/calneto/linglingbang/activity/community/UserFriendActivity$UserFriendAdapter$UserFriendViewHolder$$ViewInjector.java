/*
 * Binds the friend row holder's icon and name fields to the views with those ids in the row
 * layout, failing if either id is missing, and nulls both in reset.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class UserFriendActivity$UserFriendAdapter$UserFriendViewHolder$$ViewInjector<T extends UserFriendActivity.UserFriendAdapter.UserFriendViewHolder> implements ButterKnife.Injector<T> {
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
