/*
 * Binds the six view fields of the author header holder from a root view, and clears them again.
 * inject looks up each id through the finder and casts the view to the field's type. reset nulls
 * the same fields, so the holder drops every view reference it was given.
 */
package com.calneto.linglingbang.activity.community.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

/**
 * @see PostDetailNativeAdapter.PostDetailHeader1
 */
public class PostDetailNativeAdapter$PostDetailHeader1$$ViewInjector<T extends PostDetailNativeAdapter.PostDetailHeader1> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses ButterKnife's findRequiredView, which throws when the id is absent from
     * source. The header-1 layout must therefore contain all six ids. The quoted field name only
     * feeds that error message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'iv_user_icon'");
        target.iv_user_icon = finder.castView(view, R.id.iv_user_icon, "field 'iv_user_icon'");
        view = finder.findRequiredView(source, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        target.iv_authentication_sign = finder.castView(view, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
        target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
        view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
        target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
        view = finder.findRequiredView(source, R.id.rl_moderator_operation, "field 'rl_moderator_operation'");
        target.rl_moderator_operation = finder.castView(view, R.id.rl_moderator_operation, "field 'rl_moderator_operation'");
    }

    /**
     * Clears exactly the fields inject set, in the same order. A reset target holds no views and
     * must be injected again before it is bound.
     */
    @Override public void reset(T target) {
        target.iv_user_icon = null;
        target.iv_authentication_sign = null;
        target.tv_user_name = null;
        target.tv_location = null;
        target.tv_car_type = null;
        target.rl_moderator_operation = null;
    }
}
