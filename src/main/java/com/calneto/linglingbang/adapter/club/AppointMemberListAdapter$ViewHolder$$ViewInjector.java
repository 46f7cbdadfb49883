/*
 * Binds the four views of an appointed-member row into an AppointMemberListAdapter.ViewHolder and
 * releases them again. inject finds each view by id, casts it and stores it in the matching field.
 */
package com.calneto.linglingbang.adapter.club;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class AppointMemberListAdapter$ViewHolder$$ViewInjector<T extends AppointMemberListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so an item layout that lacks any of the four ids makes the Finder
   * raise an error rather than leave a field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.iv_authentication_sign, "field 'mIvAuthenticationSign'");
    target.mIvAuthenticationSign = finder.castView(view, R.id.iv_authentication_sign, "field 'mIvAuthenticationSign'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.btn_cancel_point, "field 'mBtnCancelPoint'");
    target.mBtnCancelPoint = finder.castView(view, R.id.btn_cancel_point, "field 'mBtnCancelPoint'");
  }

  /**
   * Clears each field set by inject, so the holder keeps no view references.
   */
  @Override public void reset(T target) {
    target.mIvAvatar = null;
    target.mIvAuthenticationSign = null;
    target.mTvUserName = null;
    target.mBtnCancelPoint = null;
  }
}
