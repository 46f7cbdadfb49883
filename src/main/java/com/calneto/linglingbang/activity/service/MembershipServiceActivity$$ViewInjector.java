/*
 * Binds MembershipServiceActivity's views from the given source. Two required views are looked up
 * by id and cast into the activity's banner and authentication-button fields. The authenticate-now
 * button gets a debounced click handler that calls goAuthentication. reset nulls only the two
 * fields and leaves the click listener on its view.
 */
package com.calneto.linglingbang.activity.service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class MembershipServiceActivity$$ViewInjector<T extends MembershipServiceActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        //noinspection unchecked
        target.mllAuthenticationButton = (LinearLayout) finder.castView((view = finder.findRequiredView(
            source, R.id.ll_authentication_button, "field 'mllAuthenticationButton'")), R.id.ll_authentication_button, "field 'mllAuthenticationButton'");
        //noinspection unchecked
        target.mRlBanner = (RelativeLayout) finder.castView((view = finder.findRequiredView(
            source, R.id.rl_banner, "field 'mRlBanner'")), R.id.rl_banner, "field 'mRlBanner'");
        // This button is not kept in a field. It is looked up only to attach the listener, so if
        // the id is missing, findRequiredView fails here.
        view = finder.findRequiredView(source, R.id.bt_authentication_right_now, "method 'goAuthentication'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.goAuthentication();
                }
            });
    }

    @Override public void reset(T target) {
        target.mllAuthenticationButton = null;
        target.mRlBanner = null;
    }
}
