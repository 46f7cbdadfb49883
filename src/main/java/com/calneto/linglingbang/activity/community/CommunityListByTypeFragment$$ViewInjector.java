/*
 * Binds the apply button of CommunityListByTypeFragment. inject looks the view up by id, stores it
 * in mIvApplyCommunity and sends its clicks to applyOnclick through a debouncing listener. reset
 * clears the field again.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class CommunityListByTypeFragment$$ViewInjector<T extends CommunityListByTypeFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout has no view with this id. The description string
        // is only used in that error message.
        view = finder.findRequiredView(source, R.id.iv_apply_community, "field 'mIvApplyCommunity' and method 'applyOnclick'");
        target.mIvApplyCommunity = finder.castView(view, R.id.iv_apply_community, "field 'mIvApplyCommunity'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v) {
                        target.applyOnclick();
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Only the field reference is dropped; the click listener set in inject is left on the
        // view.
        target.mIvApplyCommunity = null;
    }
}
