/*
 * Binds the moderator-application screen's views into the activity's fields and wires its three
 * clickable views to activity methods. inject looks each view up by id in source, casts it to the
 * field's type and stores it on target, and reset later clears those fields. The choose-community
 * row gets only a click handler and is never stored in a field.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class ApplyForModeratorActivity$$ViewInjector<T extends ApplyForModeratorActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that error, so every id bound here must exist in the layout.
        target.tv_community = finder.castView((View) finder.findRequiredView(source, R.id.tv_community, "field 'tv_community'"), R.id.tv_community, "field 'tv_community'");
        target.et_mobile = finder.castView((View) finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
        target.et_apply_reason = finder.castView((View) finder.findRequiredView(source, R.id.et_apply_reason, "field 'et_apply_reason'"), R.id.et_apply_reason, "field 'et_apply_reason'");
        // The commit button is looked up once and reused for both the field and the click
        // listener; target is final so the anonymous listeners can call back into it.
        View view = (View) finder.findRequiredView(source, R.id.bt_commit, "field 'bt_commit' and method 'doCommit'");
        target.bt_commit = finder.castView(view, R.id.bt_commit, "field 'bt_commit'");
        // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
        // does not call doCommit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.doCommit();
            }
        });
        target.cb_rule = finder.castView((View) finder.findRequiredView(source, R.id.cb_rule, "field 'cb_rule'"), R.id.cb_rule, "field 'cb_rule'");
        target.tv_apply_reason_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_apply_reason_count, "field 'tv_apply_reason_count'"), R.id.tv_apply_reason_count, "field 'tv_apply_reason_count'");
        view = (View) finder.findRequiredView(source, R.id.tv_moderator_notice, "field 'tv_moderator_notice' and method 'moderatorNotice'");
        target.tv_moderator_notice = finder.castView(view, R.id.tv_moderator_notice, "field 'tv_moderator_notice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.moderatorNotice();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_choose_community, "method 'chooseCommunity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.chooseCommunity();
            }
        });
    }

    /**
     * Only the fields are cleared; listeners already set on the views stay attached to them.
     */
    @Override public void reset(T target) {
        target.tv_community = null;
        target.et_mobile = null;
        target.et_apply_reason = null;
        target.bt_commit = null;
        target.cb_rule = null;
        target.tv_apply_reason_count = null;
        target.tv_moderator_notice = null;
    }
}
