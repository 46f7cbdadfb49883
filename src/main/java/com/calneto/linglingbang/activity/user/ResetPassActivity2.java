/*
 * Resets a forgotten password from a phone number, an SMS code and a new password. It reuses the
 * registration layout, with the agreement checkbox and link hidden. The code button and the submit
 * button share one click handler. That handler checks the phone number first. It then either
 * requests a code and starts a resend countdown on the code button, or checks that code and
 * password are filled in and submits the reset, closing the screen once it succeeds.
 */
package com.calneto.linglingbang.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.SendCodeTimer;
import com.calneto.linglingbang.app.widget.CancelableEditText;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

/**
 * 忘记密码：手机号 + 短信验证码 + 新密码。与注册第一步共用布局，隐藏协议勾选。
 */
public class ResetPassActivity2 extends AbsCommonUserActivity implements View.OnClickListener {
    /**
     * The phone, code and password fields hold the inner EditTexts taken from their
     * CancelableEditText wrappers in initialize; they stay null until then, so onClick relies on
     * initialize having run.
     */
    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    /**
     * Kept as a field because it is handed to the SendCodeTimer that starts after a successful
     * code request.
     */
    private Button btnCode;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_register_new);
    }

    @Override
    public void initialize() {
        super.setToolbarBackground(R.color.transparent);
        setMiddleTitle("找回密码");
        phoneInput = ((CancelableEditText) findViewById(R.id.register_et_phone)).getEditText();
        codeInput = ((CancelableEditText) findViewById(R.id.register_et_number)).getEditText();
        pwdInput = ((CancelableEditText) findViewById(R.id.reset_new_pwd)).getEditText();
        btnCode = (Button) findViewById(R.id.register_verification_code);
        Button btnSubmit = (Button) findViewById(R.id.btn_register);
        btnSubmit.setText("确定");
        // The agreement checkbox and link come with the shared registration layout and play no
        // part in resetting, so GONE removes both from the layout.
        findViewById(R.id.register_notagreed).setVisibility(View.GONE);
        findViewById(R.id.user_arrgrement).setVisibility(View.GONE);
        btnCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = phoneInput.getText().toString();
        // The phone check runs before the button is identified, so an invalid number stops both
        // the code request and the reset.
        if (isMobileInvalid(phone)) {
            return;
        }
        if (v.getId() == R.id.register_verification_code) {
            // When isCodeRequestBlocked returns true the click is ignored; otherwise the server is
            // asked to send a password-change SMS to this phone.
            if (!isCodeRequestBlocked()) {
                L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().getChangePasswordSmsCode(phone))
                        .subscribe(new ProgressSubscriber<String>(this) {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                // The countdown starts only after the server confirms the send, so
                                // a failed request leaves the code button as it was.
                                countDownHelper = new SendCodeTimer(btnCode, getString(R.string.retry_send), COUNTDOWN_SECONDS, 1);
                                countDownHelper.start();
                                MessageToast.showMessage(getApplicationContext(), "短信验证码已发送");
                            }
                        });
            }
            // This return keeps a code-button click from falling through into the submit branch.
            return;
        }
        String code = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        // The code is checked before the password, so with both empty only the code message
        // appears; neither value is trimmed, so whitespace-only input passes and is sent.
        if (TextUtils.isEmpty(code)) {
            MessageToast.showMessage(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            MessageToast.showMessage(this, "新密码不能为空");
        } else {
            // Arguments go in the order phone, new password, code, which differs from the order
            // the fields are read above.
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().resetPassword(phone, pwd, code))
                    .subscribe(new ProgressSubscriber<String>(this) {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            MessageToast.showMessage(getApplicationContext(), "密码修改成功，请重新登录");
                            // The screen closes only in onSuccess, so a failed reset leaves it
                            // open with its inputs in place.
                            finish();
                        }
                    });
        }
    }
}
