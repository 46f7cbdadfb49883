/*
 * Binds the five views used by LoginWithPhoneFragment to its fields by resource id, and nulls them
 * in reset. These are two cancelable input fields, the code request button, the submit button and
 * the agreement text. Each lookup goes through the ButterKnife finder, which throws with the field
 * name in its message when a required view is missing or has another type. The fragment's layout
 * must therefore define all five ids or inject fails.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.CancelableEditText;

public class LoginWithPhoneFragment$$ViewInjector<T extends LoginWithPhoneFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Phone input wrapper; the fragment reads its inner EditText after binding.
        target.phone_cancel = ((CancelableEditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.register_et_phone, "field 'phone_cancel'"),
                R.id.register_et_phone, "field 'phone_cancel'"));
        // Code input wrapper, bound the same way; its inner EditText supplies the submitted code.
        target.number_cancel = ((CancelableEditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.register_et_number, "field 'number_cancel'"),
                R.id.register_et_number, "field 'number_cancel'"));
        target.register_verification_code = ((Button) finder.castView(
                (View) finder.findRequiredView(source, R.id.register_verification_code, "field 'register_verification_code'"),
                R.id.register_verification_code, "field 'register_verification_code'"));
        target.btn_register = ((Button) finder.castView(
                (View) finder.findRequiredView(source, R.id.btn_register, "field 'btn_register'"),
                R.id.btn_register, "field 'btn_register'"));
        // Bound as a TextView under an id that differs from the field name.
        target.tv_agreement = ((TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.user_arrgrement, "field 'tv_agreement'"),
                R.id.user_arrgrement, "field 'tv_agreement'"));
    }

    @Override
    public void reset(T target) {
        // After reset every bound field is null, and the fragment must not touch them until inject
        // runs again.
        target.phone_cancel = null;
        target.number_cancel = null;
        target.register_verification_code = null;
        target.btn_register = null;
        target.tv_agreement = null;
    }
}
