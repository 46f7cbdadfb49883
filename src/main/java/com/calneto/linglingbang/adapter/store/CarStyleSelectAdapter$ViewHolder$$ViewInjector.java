/*
 * Looks up the car style name TextView for CarStyleSelectAdapter.ViewHolder by resource id and
 * stores it in mTvCarStyleName; inject fails if the layout has no tv_car_style_name, and reset
 * sets the field back to null.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class CarStyleSelectAdapter$ViewHolder$$ViewInjector<T extends CarStyleSelectAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvCarStyleName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_car_style_name, "field 'mTvCarStyleName'"), R.id.tv_car_style_name, "field 'mTvCarStyleName'");
    }

    @Override public void reset(T target) {
        target.mTvCarStyleName = null;
    }
}
