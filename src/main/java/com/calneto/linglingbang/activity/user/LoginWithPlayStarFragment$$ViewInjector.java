/*
 * Binds LoginWithPlayStarFragment's five view fields from its layout and sends clicks on the
 * sign-in button and the forgot-password view to the fragment's one onClick, which tells them
 * apart by view id. inject finds each view, casts it and attaches the listeners, and reset nulls
 * the fields so the fragment stops holding views after its view is gone.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class LoginWithPlayStarFragment$$ViewInjector<T extends com.calneto.linglingbang.activity.user.LoginWithPlayStarFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field or method in that failure.
    view = finder.findRequiredView(source, R.id.register_et_phone, "field 'mRegisterEtPhone'");
    target.mRegisterEtPhone = finder.castView(view, R.id.register_et_phone, "field 'mRegisterEtPhone'");
    view = finder.findRequiredView(source, R.id.login_et_password, "field 'mLoginEtPassword'");
    target.mLoginEtPassword = finder.castView(view, R.id.login_et_password, "field 'mLoginEtPassword'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'mRlPhone'");
    target.mRlPhone = finder.castView(view, R.id.rl_phone, "field 'mRlPhone'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'signInButton' and method 'onClick'");
    target.signInButton = finder.castView(view, R.id.btn_register, "field 'signInButton'");
    // DebouncingOnClickListener drops a click that follows another before it has been handled, so
    // a rapid double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rl_number, "field 'mRlNumber'");
    target.mRlNumber = finder.castView(view, R.id.rl_number, "field 'mRlNumber'");
    // The forgot-password view gets only a listener and no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.login_forgot_password, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  /**
   * Only fields are nulled here; the listeners set in inject are not removed.
   */
  @Override public void reset(T target) {
    target.mRegisterEtPhone = null;
    target.mLoginEtPassword = null;
    target.mRlPhone = null;
    target.signInButton = null;
    target.mRlNumber = null;
  }
}
