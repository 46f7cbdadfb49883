/*
 * Binds MoreProvider's icon and red-dot fields to the views with those ids in the inflated layout,
 * and nulls them in reset; a missing id makes inject fail.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class MoreProvider$$ViewInjector<T extends MoreProvider> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_message_icon1, "field 'mIvMessageIcon1'");
        target.mIvMessageIcon1 = finder.castView(view, R.id.iv_message_icon1, "field 'mIvMessageIcon1'");
        view = finder.findRequiredView(source, R.id.iv_red_point, "field 'mIvRedPoint'");
        target.mIvRedPoint = finder.castView(view, R.id.iv_red_point, "field 'mIvRedPoint'");
    }

    @Override public void reset(T target) {
        target.mIvMessageIcon1 = null;
        target.mIvRedPoint = null;
    }
}
