/*
 * Signs a user in with a phone number and password, and keeps the sign-in button enabled only
 * while both fields hold text. Text-change callbacks from the two CancelableEditText wrappers call
 * updateSignInButton. A button click runs doLogin, which sends the credentials through the shared
 * request manager. On success it either opens the fill-in-information screen or records the login
 * and leaves the login flow. Forgot password opens ResetPassActivity2. The injected wrappers must
 * be bound before initViews reads them, and onDestroyView clears them again.
 */
package com.calneto.linglingbang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.CancelableEditText;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;

public class LoginWithPlayStarFragment extends BaseFragment {
    /**
     * Inner EditText of mRegisterEtPhone, cached in initViews and read by doLogin and
     * updateSignInButton.
     */
    private EditText phoneEditText;
    private EditText passwordEditText;

    @InjectView(R.id.register_et_phone)
    CancelableEditText mRegisterEtPhone;
    @InjectView(R.id.login_et_password)
    CancelableEditText mLoginEtPassword;
    @InjectView(R.id.rl_phone)
    RelativeLayout mRlPhone;
    @InjectView(R.id.btn_register)
    Button signInButton;
    @InjectView(R.id.rl_number)
    RelativeLayout mRlNumber;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_play_star;
    }

    @Override
    protected void initViews() {
        super.initViews();
        //成员变量赋初值
        phoneEditText = mRegisterEtPhone.getEditText();
        passwordEditText = mLoginEtPassword.getEditText();
        // Both listeners recompute the button state on every edit, so clearing either field
        // disables sign-in.
        mRegisterEtPhone.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateSignInButton();
            }
        });
        mLoginEtPassword.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateSignInButton();
            }
        });

    }

    @OnClick({R.id.btn_register, R.id.login_forgot_password})
    public void onClick(View v) {
        // One handler serves both bound views and picks the action by id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.login_forgot_password:
                Intent intent = new Intent(getActivity().getApplicationContext(), ResetPassActivity2.class);
                startActivity(intent);
                break;
            case R.id.btn_register:
                doLogin();
                break;
        }
    }

    private void doLogin() {
        // Values are used as typed, without trimming, so a field holding only spaces is not empty
        // to TextUtils.isEmpty.
        final String phone = phoneEditText.getText().toString();
        final String password = passwordEditText.getText().toString();
        final Activity activity = getActivity();

        // Checked again here, so no request is sent when either field is empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            MessageToast.showMessageRes(activity, R.string.error_input_empty);
        } else {
            // setSchedulers wraps the loginPlayStar observable before subscribing. The
            // ProgressSubscriber is built with the activity captured above, and each override
            // below calls its super method.
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().loginPlayStar(phone, password))
                    .subscribe(new ProgressSubscriber<User>(activity) {
                        @Override
                        public void onSuccess(User t) {
                            onLoginSuccess(t);
                        }

                        // super.onSuccess runs before the branching. A null user shows a
                        // server-busy toast, and a user whose completion value is null gets no
                        // further handling.
                        public void onLoginSuccess(User info) {
                            super.onSuccess(info);

                            if (info == null) {
                                MessageToast.showMessage(activity, "服务器繁忙，请稍后再试~");
                            } else if (info.getUserInfoCompletion() != null) {

                                // 信息未补全时跳转到补全信息页，否则登录完成
                                if (info.getUserInfoCompletion() == 0 || info.getUserInfoCompletion() == 1) {
                                    // A completion value of 0 or 1 opens
                                    // FillInformationToRegActivity with type 3, the typed phone
                                    // and password, and the returned token and nickname. Any other
                                    // value, such as 2, takes the logged-in branch instead.
                                    Bundle extras = new Bundle();
                                    extras.putInt("fill_info_type", 3);
                                    extras.putString("mobile", phone);
                                    extras.putString("password", password);
                                    extras.putString("token", info.getToken());
                                    extras.putString("extra_nick_name", info.getNickname());

                                    ActivityLauncher.startActivityWithBundle(LoginWithPlayStarFragment.this.getActivity(), FillInformationToRegActivity.class, extras);
                                } else {
                                    // onUserLoggedIn gets the returned user, and then
                                    // LoginActivity2.finishToPrevious gets the activity captured
                                    // when the request began.
                                    AppCommonUtil.onUserLoggedIn(LoginWithPlayStarFragment.this.getActivity(), info);

                                    LoginActivity2.finishToPrevious(activity);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);

                            // After a failed or cancelled request, the button state is worked out
                            // again from the current inputs.
                            updateSignInButton();
                        }

                        @Override
                        public void onCancelProgress() {
                            super.onCancelProgress();

                            updateSignInButton();
                        }
                    });
        }
    }

    private void updateSignInButton() {
        // TextUtils.isEmpty is true for null or zero length, so the button is enabled only when
        // both fields have at least one character.
        boolean phoneInputed = !TextUtils.isEmpty(phoneEditText.getText());
        boolean passInputed = !TextUtils.isEmpty(passwordEditText.getText());
        boolean enabled = phoneInputed && passInputed;
        // signInButton is null after ButterKnife.reset in onDestroyView, so a request callback
        // that arrives later skips the button.
        if (signInButton != null) {
            signInButton.setEnabled(enabled);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
