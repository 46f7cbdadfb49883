/*
 * Binds ApplyJoinClubActivity's two text views by resource id in inject, and clears them in reset.
 * findRequiredView fails with the quoted field description if the id is missing, and castView
 * casts the view to TextView.
 */
package com.calneto.linglingbang.activity.club;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ApplyJoinClubActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.club.ApplyJoinClubActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mEtContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'"), R.id.et_content, "field 'mEtContent'");
        target.mTvTextCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_text_count, "field 'mTvTextCount'"), R.id.tv_text_count, "field 'mTvTextCount'");
    }

    @Override
    public void reset(T target) {
        target.mEtContent = null;
        target.mTvTextCount = null;
    }
}
