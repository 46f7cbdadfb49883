/*
 * Binds the thirteen views of a club activity row into a ClubActivityAdapter.ViewHolder and later
 * releases them. inject finds each view by id in the source, casts it to the field's type and
 * assigns it. reset sets the same fields back to null.
 */
package com.calneto.linglingbang.adapter.club;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ClubActivityAdapter$ViewHolder$$ViewInjector<T extends ClubActivityAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * All thirteen lookups are required. If the item layout lacks any id, the Finder raises an error
   * naming the field from the description string, so the address row and the operation views must
   * exist even when a bind later hides them.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for each lookup. castView checks the found view against the
    // target field's type, so a layout element of the wrong widget class fails here rather than at
    // bind time.
    view = finder.findRequiredView(source, R.id.iv_operation, "field 'iv_operation'");
    target.iv_operation = finder.castView(view, R.id.iv_operation, "field 'iv_operation'");
    view = finder.findRequiredView(source, R.id.rl_moderator_operation, "field 'rl_moderator_operation'");
    target.rl_moderator_operation = finder.castView(view, R.id.rl_moderator_operation, "field 'rl_moderator_operation'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'mIvHeader'");
    target.mIvHeader = finder.castView(view, R.id.iv_header, "field 'mIvHeader'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_activity_name, "field 'mTvActivityName'");
    target.mTvActivityName = finder.castView(view, R.id.tv_activity_name, "field 'mTvActivityName'");
    view = finder.findRequiredView(source, R.id.iv_activity_cover, "field 'mIvActivityCover'");
    target.mIvActivityCover = finder.castView(view, R.id.iv_activity_cover, "field 'mIvActivityCover'");
    view = finder.findRequiredView(source, R.id.iv_support, "field 'mIvSupport'");
    target.mIvSupport = finder.castView(view, R.id.iv_support, "field 'mIvSupport'");
    view = finder.findRequiredView(source, R.id.tv_activity_time, "field 'mTvActivityTime'");
    target.mTvActivityTime = finder.castView(view, R.id.tv_activity_time, "field 'mTvActivityTime'");
    view = finder.findRequiredView(source, R.id.tv_apply_count, "field 'mTvApplyCount'");
    target.mTvApplyCount = finder.castView(view, R.id.tv_apply_count, "field 'mTvApplyCount'");
    view = finder.findRequiredView(source, R.id.tv_apply_time, "field 'mTvApplyTime'");
    target.mTvApplyTime = finder.castView(view, R.id.tv_apply_time, "field 'mTvApplyTime'");
    // The address container and its text view are looked up separately because the adapter toggles
    // the container's visibility but writes only to the text view.
    view = finder.findRequiredView(source, R.id.ll_activity_address, "field 'mLlActivityAddress'");
    target.mLlActivityAddress = finder.castView(view, R.id.ll_activity_address, "field 'mLlActivityAddress'");
    view = finder.findRequiredView(source, R.id.tv_activity_address, "field 'mTvActivityAddress'");
    target.mTvActivityAddress = finder.castView(view, R.id.tv_activity_address, "field 'mTvActivityAddress'");
    view = finder.findRequiredView(source, R.id.btn_activity_status, "field 'mBtnActivityStatus'");
    target.mBtnActivityStatus = finder.castView(view, R.id.btn_activity_status, "field 'mBtnActivityStatus'");
  }

  /**
   * Clears every reference assigned by inject, so the holder can be kept without holding on to the
   * row's views.
   */
  @Override public void reset(T target) {
    target.iv_operation = null;
    target.rl_moderator_operation = null;
    target.mIvHeader = null;
    target.mTvUserName = null;
    target.mTvActivityName = null;
    target.mIvActivityCover = null;
    target.mIvSupport = null;
    target.mTvActivityTime = null;
    target.mTvApplyCount = null;
    target.mTvApplyTime = null;
    target.mLlActivityAddress = null;
    target.mTvActivityAddress = null;
    target.mBtnActivityStatus = null;
  }
}
