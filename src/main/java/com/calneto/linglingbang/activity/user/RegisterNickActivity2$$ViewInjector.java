/*
 * Binds the registration screen's six views into RegisterNickActivity2. These are three
 * CancelableEditText inputs for phone, code and password, the send-code button, the next-step
 * button and the agreement checkbox. Each is looked up by id and cast to its field's type. No
 * click handlers are attached here; the activity wires them itself in bindListeners. reset nulls
 * all six fields.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class RegisterNickActivity2$$ViewInjector<T extends RegisterNickActivity2> implements ButterKnife.Injector<T> {
  /**
   * target is not final here because no listener closure captures it.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_et_phone, "field 'phone_cancel'");
    target.phone_cancel = finder.castView(view, R.id.register_et_phone, "field 'phone_cancel'");
    view = finder.findRequiredView(source, R.id.register_et_number, "field 'number_cancel'");
    target.number_cancel = finder.castView(view, R.id.register_et_number, "field 'number_cancel'");
    // The password field is bound to the reset_new_pwd id.
    view = finder.findRequiredView(source, R.id.reset_new_pwd, "field 'new_pwd_cancel'");
    target.new_pwd_cancel = finder.castView(view, R.id.reset_new_pwd, "field 'new_pwd_cancel'");
    view = finder.findRequiredView(source, R.id.register_verification_code, "field 'register_verification_code'");
    target.register_verification_code = finder.castView(view, R.id.register_verification_code, "field 'register_verification_code'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register'");
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    view = finder.findRequiredView(source, R.id.register_notagreed, "field 'register_notagreed'");
    target.register_notagreed = finder.castView(view, R.id.register_notagreed, "field 'register_notagreed'");
  }

  @Override public void reset(T target) {
    target.phone_cancel = null;
    target.number_cancel = null;
    target.new_pwd_cancel = null;
    target.register_verification_code = null;
    target.btn_register = null;
    target.register_notagreed = null;
  }
}
