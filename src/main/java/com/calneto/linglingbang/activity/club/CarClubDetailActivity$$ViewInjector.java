/*
 * Binds the club detail screen's views into the activity's fields and wires two click handlers.
 * inject looks up each required view by id, casts it into the matching field, and attaches
 * debouncing listeners that forward clicks to the activity's own methods. reset clears only the
 * fields.
 */
package com.calneto.linglingbang.activity.club;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class CarClubDetailActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.club.CarClubDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string goes into the error ButterKnife raises when a required view is
        // missing from the layout, so a renamed id fails at inject time rather than later.
        view = finder.findRequiredView(source, R.id.iv_riders_head, "field 'mIvRidersHead'");
        target.mIvRidersHead = finder.castView(view, R.id.iv_riders_head, "field 'mIvRidersHead'");
        view = finder.findRequiredView(source, R.id.btn_apply_join, "field 'mBtnApplyJoin' and method 'applyJoinClick'");
        target.mBtnApplyJoin = finder.castView(view, R.id.btn_apply_join, "field 'mBtnApplyJoin'");
        // The join button both fills a field and gets a listener. DebouncingOnClickListener drops
        // a click that follows another too quickly, so a double tap calls applyJoinClick only
        // once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View clickedView
                ) {
                    target.applyJoinClick(clickedView);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_club_name, "field 'mTvClubName'");
        target.mTvClubName = finder.castView(view, R.id.tv_club_name, "field 'mTvClubName'");
        view = finder.findRequiredView(source, R.id.tv_post_count, "field 'mTvPostCount'");
        target.mTvPostCount = finder.castView(view, R.id.tv_post_count, "field 'mTvPostCount'");
        view = finder.findRequiredView(source, R.id.tv_activity_count, "field 'mTvActivityCount'");
        target.mTvActivityCount = finder.castView(view, R.id.tv_activity_count, "field 'mTvActivityCount'");
        view = finder.findRequiredView(source, R.id.tv_member_count, "field 'mTvMemberCount'");
        target.mTvMemberCount = finder.castView(view, R.id.tv_member_count, "field 'mTvMemberCount'");
        // The member-count row only gets a listener and is never stored in a field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_member_count, "method 'onMemberCountClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View clickedView
                ) {
                    target.onMemberCountClick(clickedView);
                }
            });
    }

    /**
     * Only the six fields are nulled here; the listeners set in inject stay on their views.
     */
    @Override public void reset(T target) {
        target.mIvRidersHead = null;
        target.mBtnApplyJoin = null;
        target.mTvClubName = null;
        target.mTvPostCount = null;
        target.mTvActivityCount = null;
        target.mTvMemberCount = null;
    }
}
