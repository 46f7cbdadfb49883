/*
 * Binds the two views of a classify row. inject finds tv_title and iv_community_icon in source and
 * casts them into the holder's fields, failing with the quoted field name if either is absent or
 * has the wrong type. reset clears both fields.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ChooseCommunityActivity$CommunityClassifyAdapter$CommunityClassifyViewHolder$$ViewInjector<T extends ChooseCommunityActivity.CommunityClassifyAdapter.CommunityClassifyViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.iv_community_icon = finder.castView(finder.findRequiredView(source, R.id.iv_community_icon, "field 'iv_community_icon'"), R.id.iv_community_icon, "field 'iv_community_icon'");
    }

    @Override public void reset(T target) {
        target.tv_title = null;
        target.iv_community_icon = null;
    }
}
