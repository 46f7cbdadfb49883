/*
 * Binds AppointMemberListActivity's search field and search button by resource id, and routes
 * clicks on the button to onSearchClick. findRequiredView fails with the quoted field and method
 * description if a view is missing. The click goes through DebouncingOnClickListener, which drops
 * quick repeated taps. reset nulls both fields but leaves the click listener on the view.
 */
package com.calneto.linglingbang.activity.club;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.CancelableEditText;

public class AppointMemberListActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.club.AppointMemberListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mEtSearchContent = (CancelableEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search_content, "field 'mEtSearchContent'"), R.id.et_search_content, "field 'mEtSearchContent'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onSearchClick'");
        target.mTvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onSearchClick(v);
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.mEtSearchContent = null;
        target.mTvSearch = null;
    }
}
