/*
 * Wires CommunityDetailActivity's header views to its fields and click handlers. inject looks up
 * each id in source with findRequiredView, which fails with the quoted description when the id is
 * absent; castView fails the same way when the view does not match the field's type. Four views
 * get click listeners that call doPost, goUser, addCommunity and goMemberPage, and reset nulls the
 * seven fields.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;

public class CommunityDetailActivity$$ViewInjector<T extends CommunityDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the click handler, so the description names both
        // uses for the failure message.
        view = finder.findRequiredView(source, R.id.ll_do_post, "field 'll_do_post' and method 'doPost'");
        target.ll_do_post = finder.castView(view, R.id.ll_do_post, "field 'll_do_post'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.doPost();
            }
        });
        target.iv_community_head = finder.castView(finder.findRequiredView(source, R.id.iv_community_head, "field 'iv_community_head'"), R.id.iv_community_head, "field 'iv_community_head'");
        view = finder.findRequiredView(source, R.id.tv_community_name, "field 'tv_community_name' and method 'goUser'");
        target.tv_community_name = finder.castView(view, R.id.tv_community_name, "field 'tv_community_name'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.goUser();
            }
        });
        target.iv_moderator = finder.castView(finder.findRequiredView(source, R.id.iv_moderator, "field 'iv_moderator'"), R.id.iv_moderator, "field 'iv_moderator'");
        target.tv_person_count = finder.castView(finder.findRequiredView(source, R.id.tv_person_count, "field 'tv_person_count'"), R.id.tv_person_count, "field 'tv_person_count'");
        target.tv_community_desc = finder.castView(finder.findRequiredView(source, R.id.tv_community_desc, "field 'tv_community_desc'"), R.id.tv_community_desc, "field 'tv_community_desc'");
        view = finder.findRequiredView(source, R.id.bt_add_community, "field 'bt_add_community' and method 'addCommunity'");
        target.bt_add_community = finder.castView(view, R.id.bt_add_community, "field 'bt_add_community'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.addCommunity();
            }
        });
        // ll_person_count has no field: it is looked up only for its listener, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_person_count, "method 'goMemberPage'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.goMemberPage();
            }
        });
    }

    /**
     * Listeners set in inject stay on the views; only the field references are dropped.
     */
    @Override public void reset(T target) {
        target.ll_do_post = null;
        target.iv_community_head = null;
        target.tv_community_name = null;
        target.iv_moderator = null;
        target.tv_person_count = null;
        target.tv_community_desc = null;
        target.bt_add_community = null;
    }
}
