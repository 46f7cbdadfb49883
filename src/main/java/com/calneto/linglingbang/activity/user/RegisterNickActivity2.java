/*
 * First step of phone registration: the user enters a phone number, an SMS code and a password and
 * must tick the agreement box. updateSubmitState enables the next-step button only when all three
 * fields are non-empty, the box is ticked and no submission is in flight. The send-code button
 * checks the phone and the parent class's send block, requests a register code and on success
 * starts a SendCodeTimer on that button. Submit checks the inputs, sets submitting and asks the
 * server to check the code. On success it opens FillInformationToRegActivity with the mobile,
 * password and code; on failure it re-enables submission.
 */
package com.calneto.linglingbang.activity.user;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.SendCodeTimer;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.CancelableEditText;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

public class RegisterNickActivity2 extends AbsCommonUserActivity {
    @InjectView(R.id.register_et_phone)
    CancelableEditText phone_cancel;
    @InjectView(R.id.register_et_number)
    CancelableEditText number_cancel;
    @InjectView(R.id.reset_new_pwd)
    CancelableEditText new_pwd_cancel;
    @InjectView(R.id.register_verification_code)
    Button register_verification_code;
    @InjectView(R.id.btn_register)
    Button btn_register;
    @InjectView(R.id.register_notagreed)
    CheckBox register_notagreed;

    /**
     * Inner EditTexts of the injected CancelableEditText views, taken in initialize. The send and
     * submit paths read their input from these.
     */
    private EditText phoneInput;
    private EditText numberInput;
    private EditText newPwdInput;

    //是否正在提交
    private boolean submitting = false;

    //短信类型
    private String smsType = "register";

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_register_new);
    }

    @Override
    public void initialize() {
        // The transparent background and close icon come from the parent's toolbar helpers.
        super.setToolbarBackground(R.color.transparent);
        super.setToolbarLeftIcon(R.drawable.close_icon);

        // These calls must come after view injection, because they dereference the injected
        // fields.
        phoneInput = phone_cancel.getEditText();
        numberInput = number_cancel.getEditText();
        newPwdInput = new_pwd_cancel.getEditText();

        btn_register.setText(R.string.next_step);

        // The agreement link is found by hand, not injected. Html.fromHtml renders the markup held
        // in the string resource.
        TextView agreementView = (TextView) findViewById(R.id.user_arrgrement);
        agreementView.setText(Html.fromHtml(getString(R.string.user_agreement_underline)));
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openBrowser(RegisterNickActivity2.this, UrlConstants.USER_AGREEMENT_URL);
            }
        });

        // The listeners are bound after the input fields are assigned, because the send and submit
        // handlers read them.
        bindListeners();
    }

    /**
     * For example, with all three fields filled and the box ticked the button is enabled. Setting
     * submitting to true, clearing any field or unticking the box disables it.
     */
    private void updateSubmitState() {
        boolean enable = !submitting &&
                !TextUtils.isEmpty(phone_cancel.getText()) &&
                !TextUtils.isEmpty(number_cancel.getText()) &&
                !TextUtils.isEmpty(new_pwd_cancel.getText()) && register_notagreed.isChecked();
        btn_register.setEnabled(enable);
    }

    private void bindListeners() {
        // Each text change in any of the three inputs re-runs the enable check.
        phone_cancel.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateSubmitState();
            }
        });
        number_cancel.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateSubmitState();
            }
        });
        new_pwd_cancel.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateSubmitState();
            }
        });
        register_notagreed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });

        register_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegistration();
            }
        });
    }

    /**
     * Both checks come from AbsCommonUserActivity. Because of short-circuiting,
     * isCodeRequestBlocked runs only for a valid phone number, and either check returning true
     * stops the request.
     */
    private void requestSmsCode() {
        String phoneNumber = phoneInput.getText().toString();
        if (super.isMobileInvalid(phoneNumber) || super.isCodeRequestBlocked()) {
            return;
        }
        sendSmsCode(phoneNumber);
    }

    private void submitRegistration() {
        String phoneNum = phoneInput.getText().toString();
        if (super.isMobileInvalid(phoneNum)) {
            return;
        }
        String smsCode = numberInput.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            MessageToast.showMessage(this, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        final String password = newPwdInput.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() == 0) {
            MessageToast.showMessage(this, "\u521d\u59cb\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // Checked after validation so that a repeated tap during an in-flight check sends no
        // second request.
        if (submitting) {
            return;
        }
        // Setting the flag and re-evaluating disables the button before the request goes out.
        submitting = true;
        updateSubmitState();

        //检验验证码是否正确
        verifySmsCode(phoneNum, password, smsCode);
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(String phone) {
        // Requests a register SMS code for the given phone. The countdown starts only in the
        // success handler.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().getRegisterSmsCode(phone))
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        String res = (String) data;
                        handleSendSuccess(res);
                    }

                    public void handleSendSuccess(String res) {
                        super.onSuccess(res);
                        // The timer is stored in the inherited countDownHelper so verifySmsCode can
                        // stop it. The countdown starts only after the server accepts the send.
                        countDownHelper = new SendCodeTimer(register_verification_code, getResources().getString(R.string.retry_send), 60, 1);
                        countDownHelper.start();
                        MessageToast.showMessage(getApplicationContext(), "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
                    }
                });
    }

    /**
     * Sends the phone and code with smsType. Password and code are final so the success handler
     * can pass them on to the next screen.
     */
    private void verifySmsCode(final String phone, final String password, final String smsCode) {
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().checkSmsCode(phone, smsCode, smsType))
                .subscribe(new ProgressSubscriber(RegisterNickActivity2.this) {
                    @Override
                    public void onSuccess(Object data) {
                        String result = (String) data;
                        handleVerifySuccess(result);
                    }

                    public void handleVerifySuccess(String result) {
                        super.onSuccess(result);
                        // countDownHelper is null when no code was sent successfully from this
                        // screen, and the null check covers that case.
                        if (countDownHelper != null && countDownHelper.isRunning()) {
                            countDownHelper.cancel();
                        }

                        Bundle args = new Bundle();
                        // The bundle keys and the fill_info_type value are what
                        // FillInformationToRegActivity is started with.
                        args.putInt("fill_info_type", 0);
                        args.putString("mobile", phone);
                        args.putString("password", password);
                        args.putString("smsCode", smsCode);
                        ActivityLauncher.startActivityWithBundle(RegisterNickActivity2.this, FillInformationToRegActivity.class, args);
                        // Clears the flag and re-evaluates, so the button is usable when the user
                        // comes back to this screen.
                        submitting = false;
                        updateSubmitState();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Clearing the flag lets the user correct the code and submit again. A
                        // running countdown is left going.
                        submitting = false;
                        updateSubmitState();
                    }
                });
    }
}
