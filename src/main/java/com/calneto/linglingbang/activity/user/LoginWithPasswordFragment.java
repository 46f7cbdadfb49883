/*
 * Implements the password login page. It fills the phone field and keeps the login button enabled
 * only while both fields have text and no request is pending, then sends the phone and password to
 * the login service. If the host was opened from registration, the mobile from the intent is used.
 * Otherwise the stored user's mobile is prefilled, push is stopped and the current user is logged
 * out. The loggingIn flag is the guard shared by clicks, the button state and the request
 * callbacks, and a successful response either opens FillInformationToRegActivity or records the
 * login and returns to the screen LoginActivity2 saved.
 */
package com.calneto.linglingbang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.CancelableEditText;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;

public class LoginWithPasswordFragment extends BaseFragment {
    @InjectView(R.id.login_et_phone)
    CancelableEditText cancelablePhoneEditText;// 手机号码
    /**
     * Inner EditText of the cancelable wrapper; it is set in initViews and null before then, so
     * callers of getPhoneEditText must allow for null.
     */
    private EditText phoneEditText;
    @InjectView(R.id.login_et_password)
    CancelableEditText cancelablePassEditText;// 密码
    private EditText passwordEditText;
    @InjectView(R.id.btn_login)
    Button btn_login;// 登录
    @InjectView(R.id.login_forgot_password)
    TextView login_forgot_password;// 忘记密码
    /**
     * True from the moment a request is sent until its success, failure or cancel callback; it
     * blocks a second request and keeps the button disabled.
     */
    private boolean loggingIn = false;
    /**
     * Host activity captured in onAttach, used for toasts, the progress subscriber and the
     * post-login navigation.
     */
    private Activity activity;
    /**
     * Same values as the extras written by LoginActivity2.start.
     */
    public static final String FROM_REGISTER_KEY = "LoginActivity.isFromRegister";
    public static final String MOBILE_KEY = "LoginActivity.BUNDLE_MOBILE";//手机号码

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login_with_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The inner fields are taken before the listeners are bound, because the click handler
        // reads them.
        phoneEditText = cancelablePhoneEditText.getEditText();
        passwordEditText = cancelablePassEditText.getEditText();
        bindListeners();
        // Read from the host activity's intent, which carries the registration extras on a fresh
        // launch from LoginActivity2.start.
        Bundle bundle = getActivity().getIntent().getExtras();
        //从注册流程登录
        if (bundle != null && bundle.getBoolean(FROM_REGISTER_KEY, false)) {
            String mobile = bundle.getString(MOBILE_KEY);
            // Only an 11-character value is used; anything else leaves the field empty.
            if (mobile != null && mobile.length() == 11) {
                phoneEditText.setText(mobile);
            }
        } else {
            String mobile = User.shareInstance().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                phoneEditText.setText(mobile);
            }
            // Push is stopped only if it is still running, then the session is cleared, so every
            // opening outside the registration flow ends the previous login.
            if (!JPushInterface.isPushStopped(getActivity().getApplicationContext())) {
                //停止推送
                JPushInterface.stopPush(getActivity().getApplicationContext());
            }
            //退出登录
            User.logout();
            // Brings the button state in line with the prefilled phone field.
            updateLoginButton();
        }
    }

    private void bindListeners() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // Raw text is passed on unchecked; the empty checks happen in login2.
                login2(phone, password);
            }
        });
        login_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转忘记密码页面
                Intent intent = new Intent(getActivity().getApplicationContext(), ResetPassActivity2.class);
                startActivity(intent);
            }
        });
        // A text change in either wrapper recomputes the button state.
        cancelablePhoneEditText.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateLoginButton();
            }
        });
        cancelablePassEditText.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateLoginButton();
            }
        });
    }

    /**
     * True when either value is null or empty.
     */
    private boolean isInputEmpty(String mobile, String password) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            return true;
        }
        return false;
    }

    private void updateLoginButton() {
        // Reads the wrapper texts, not the inner EditTexts; for example, a typed phone with an
        // empty password while not logging in gives false.
        boolean enabled = !loggingIn && !TextUtils.isEmpty(cancelablePhoneEditText.getText())
                && !TextUtils.isEmpty(cancelablePassEditText.getText());
        btn_login.setEnabled(enabled);
    }

    /**
     * Logs in with mobile and password;
     * if the user info is not complete, jumps to FillInformationToRegActivity
     */
    private void login2(final String phone, final String password) {
        // Empty input only shows a toast, and a request is sent only when none is pending.
        if (isInputEmpty(phone, password)) {
            MessageToast.showMessageRes(activity, R.string.error_input_empty);
        } else if (!this.loggingIn) {
            // The flag is set and the button updated before subscribing, so a double tap cannot
            // start a second request.
            loggingIn = true;
            updateLoginButton();
            // setSchedulers applies the manager's threading to the login call before the
            // subscriber receives its callbacks.
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().login(phone, password))
                    .subscribe(new ProgressSubscriber<User>(activity) {
                                   @Override
                                   public void onSuccess(User user) {
                                       handleUser(user);
                                   }

                                   // super.onSuccess runs first, then the flag is cleared.
                                   public void handleUser(User user) {
                                       super.onSuccess(user);
                                       loggingIn = false;
                                       // A null user shows a busy toast and re-enables the button.
                                       if (null == user) {
                                           MessageToast.showMessage(activity,
                                                   "服务器繁忙，请稍后再试~");
                                           updateLoginButton();
                                       } else {
                                           // A completion of 0 or 1 opens the information form
                                           // with type 1 and the token, and any other value
                                           // finishes the login; with a null completion neither
                                           // path runs.
                                           if (user.getUserInfoCompletion() != null) {
                                               if (user.getUserInfoCompletion() == 0
                                                       || user.getUserInfoCompletion() == 1) {
                                                   Bundle bundle = new Bundle();
                                                   bundle.putInt("fill_info_type", 1);
                                                   bundle.putString("token", user.getToken());
                                                   // 填写身份信息界面
                                                   ActivityLauncher.startActivityWithBundle(getActivity(), FillInformationToRegActivity.class, bundle);
                                               } else {
                                                   // Records the logged-in user first, then
                                                   // finishToPrevious returns to the saved screen and
                                                   // closes the host.
                                                   AppCommonUtil.onUserLoggedIn(activity, user);
                                                   LoginActivity2.finishToPrevious(activity);
                                               }
                                           }
                                       }
                                   }

                                   @Override
                                   public void onFailure(Throwable e) {
                                       super.onFailure(e);
                                       // Failure and cancel both clear the flag and re-enable the
                                       // button so the user can retry.
                                       loggingIn = false;
                                       updateLoginButton();
                                   }

                                   @Override
                                   public void onCancelProgress() {
                                       super.onCancelProgress();
                                       loggingIn = false;
                                       updateLoginButton();
                                   }
                               }
                    );
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the request callbacks, which run after initViews.
        this.activity = activity;
    }

    /**
     * Used by LoginActivity2.onNewIntent; returns null until initViews has run.
     */
    public EditText getPhoneEditText() {
        return phoneEditText;
    }

}
