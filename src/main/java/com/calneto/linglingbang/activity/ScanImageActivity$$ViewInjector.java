/*
 * Binds ScanImageActivity's photo pager and position label to their layout ids, failing if either
 * is missing, and nulls both on reset.
 */
package com.calneto.linglingbang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.photoview.PhotoViewPager;

public class ScanImageActivity$$ViewInjector<T extends ScanImageActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // mPager is looked up again by the same id in the activity's initialize(), which assigns
        // the same view.
        target.mPager = (PhotoViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vPager, "field 'mPager'"), R.id.vPager, "field 'mPager'");
        target.mTvPosition = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_position, "field 'mTvPosition'"), R.id.tv_position, "field 'mTvPosition'");
    }

    @Override public void reset(T target) {
        target.mPager = null;
        target.mTvPosition = null;
    }
}
