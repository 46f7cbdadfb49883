/*
 * Binds AppointViceChairmanActivity's member RecyclerView and its add-vice-chairman row by
 * resource id, and routes taps on the row to addViceClick through DebouncingOnClickListener.
 * findRequiredView fails with the quoted field and method description if a view is missing.
 * castView casts each view to its field type, and reset nulls both fields so the activity no
 * longer holds the views.
 */
package com.calneto.linglingbang.activity.club;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class AppointViceChairmanActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.club.AppointViceChairmanActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_member_list, "field 'mRecyclerView'"), R.id.rv_member_list, "field 'mRecyclerView'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_add_vice_chairman, "field 'mRlAddViceChairman' and method 'addViceClick'");
        target.mRlAddViceChairman = (RelativeLayout) finder.castView(view, R.id.rl_add_vice_chairman, "field 'mRlAddViceChairman'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.addViceClick(v);
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.mRlAddViceChairman = null;
    }
}
