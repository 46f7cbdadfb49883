/*
 * Binds the seven child views of one community list row into its view holder's fields. inject
 * finds each view by id inside source, casts it to the field's type and assigns it, and reset sets
 * the same seven fields back to null. No click listeners are attached here.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class BaseCommunityListActivity$CommunityAdapter$CommunityViewHolder$$ViewInjector<T extends BaseCommunityListActivity.CommunityAdapter.CommunityViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required, so a row layout lacking any of these ids fails at bind time,
        // with the quoted text naming the missing field.
        target.iv_image = finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'");
        target.tv_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_post_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_post_count, "field 'tv_post_count'"), R.id.tv_post_count, "field 'tv_post_count'");
        target.tv_person_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_person_count, "field 'tv_person_count'"), R.id.tv_person_count, "field 'tv_person_count'");
        target.btn_join_community = finder.castView((View) finder.findRequiredView(source, R.id.btn_join_community, "field 'btn_join_community'"), R.id.btn_join_community, "field 'btn_join_community'");
        target.ll_count = finder.castView((View) finder.findRequiredView(source, R.id.ll_count, "field 'll_count'"), R.id.ll_count, "field 'll_count'");
        target.tv_unread_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_unread_count, "field 'tv_unread_count'"), R.id.tv_unread_count, "field 'tv_unread_count'");
    }

    /**
     * Clearing the fields drops the holder's references to the row views; the views themselves are
     * not changed.
     */
    @Override public void reset(T target) {
        target.iv_image = null;
        target.tv_name = null;
        target.tv_post_count = null;
        target.tv_person_count = null;
        target.btn_join_community = null;
        target.ll_count = null;
        target.tv_unread_count = null;
    }
}
