/*
 * Collects a phone number and an SMS code. onCreated builds an SmsCodeSender from the initial
 * number, the get-code button and both inputs. The positive button runs submit, which passes both
 * texts to the callback and closes the dialog only when both checks pass.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.KeyboardUtil;
import com.calneto.linglingbang.app.util.SmsCodeSender;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;

/**
 * 手机号码，验证码输入
 */
public class VerifyMobileDialog extends MessageDialog {
    /**
     * Must be non-null, because submit calls it without a check.
     */
    private VerifyCallback callback;

    private String phoneNumber;

    private EditText mobileInput;
    private EditText codeInput;

    private SmsCodeSender verificationHelper;

    public VerifyMobileDialog(Context context, String initialMobile, VerifyCallback callback) {
        super(context);
        this.phoneNumber = initialMobile;
        this.callback = callback;
    }

    private void submit() {
        // Short-circuits, so the code is checked only after the mobile number passes; if either
        // check fails, the dialog stays open.
        if (verificationHelper.validateMobile()
                && new Validators.TextViewValidator(codeInput, context.getString(R.string.dialog_verify_mobile_verification_code_hint)).isValid()) {
            callback.onVerified(mobileInput.getText().toString(), codeInput.getText().toString());
            dismiss();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_verify_mobile;
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        mobileInput = (EditText) findViewById(R.id.et_mobile);
        codeInput = (EditText) findViewById(R.id.et_verification_code);

        verificationHelper = new SmsCodeSender(context, phoneNumber, (Button) findViewById(R.id.btn_get), mobileInput, codeInput);

        // A view click listener on the positive button sends each tap through submit's validation.
        getController().getButton(-1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The keyboard opens on the mobile field as soon as the views are created.
        KeyboardUtil.showKeyboard(mobileInput);
    }

    public interface VerifyCallback {
        void onVerified(String mobileNumber, String code);
    }
}
