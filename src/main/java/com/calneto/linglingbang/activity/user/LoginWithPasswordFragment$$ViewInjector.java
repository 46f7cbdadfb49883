/*
 * Binds four views from the layout to LoginWithPasswordFragment's package-private fields by
 * resource id, and clears them again in reset. inject looks up each id in source through the
 * ButterKnife finder, which throws an exception naming the field when a required view is absent or
 * has another type. The fragment's initViews dereferences these fields, so they must be bound
 * before it runs.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.CancelableEditText;

public class LoginWithPasswordFragment$$ViewInjector<T extends LoginWithPasswordFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView locates the view and castView checks that it is a CancelableEditText;
        // the field description only appears in error messages.
        target.cancelablePhoneEditText = ((CancelableEditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.login_et_phone, "field 'cancelablePhoneEditText'"),
                R.id.login_et_phone, "field 'cancelablePhoneEditText'"));
        target.cancelablePassEditText = ((CancelableEditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.login_et_password, "field 'cancelablePassEditText'"),
                R.id.login_et_password, "field 'cancelablePassEditText'"));
        target.btn_login = ((Button) finder.castView(
                (View) finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'"),
                R.id.btn_login, "field 'btn_login'"));
        target.login_forgot_password = ((TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.login_forgot_password, "field 'login_forgot_password'"),
                R.id.login_forgot_password, "field 'login_forgot_password'"));
    }

    @Override
    public void reset(T target) {
        // Drops every bound reference; the fields stay null until inject runs again.
        target.cancelablePhoneEditText = null;
        target.cancelablePassEditText = null;
        target.btn_login = null;
        target.login_forgot_password = null;
    }
}
