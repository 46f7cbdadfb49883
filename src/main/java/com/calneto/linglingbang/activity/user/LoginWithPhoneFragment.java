/*
 * Implements the SMS code login page. Requesting a code for a valid 11-digit number starts a
 * SendCodeTimer on the request button, built from COUNTDOWN_SECONDS of 60, and repeat requests are
 * refused while it runs. Submitting sends the phone and code, with the device position when coarse
 * location permission is held and 0,0 otherwise. The submitting flag ties together clicks, the
 * next button state and the request callbacks. A successful response either opens
 * FillInformationToRegActivity or records the login and returns through
 * LoginActivity2.finishToPrevious, and the timer is cancelled on that response or when the
 * fragment is destroyed.
 */
package com.calneto.linglingbang.activity.user;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.LocationHelper;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.PermissionHelper;
import com.calneto.linglingbang.app.util.SendCodeTimer;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.CancelableEditText;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;

public class LoginWithPhoneFragment extends BaseFragment {

    @InjectView(R.id.register_et_phone)
    CancelableEditText phone_cancel;
    private EditText phoneEditText;
    @InjectView(R.id.register_et_number)
    CancelableEditText number_cancel;
    private EditText codeEditText;
    @InjectView(R.id.register_verification_code)
    Button register_verification_code;
    @InjectView(R.id.btn_register)
    Button btn_register;
    @InjectView(R.id.user_arrgrement)
    TextView tv_agreement;
    /**
     * True from submit until the login callback succeeds, fails or is cancelled; it also keeps the
     * next button disabled.
     */
    private boolean submitting = false;
    private Activity activity;

    /**
     * Null until the first code is sent; each successful send replaces it with a new timer, and
     * isCountingDown checks it.
     */
    protected SendCodeTimer countDownHelper;
    protected static final int COUNTDOWN_SECONDS = 60;

    protected int unusedCount;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login_with_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Captured here rather than in onAttach; the toasts and subscribers use it.
        activity = getActivity();
        phoneEditText = phone_cancel.getEditText();
        codeEditText = number_cancel.getEditText();
        tv_agreement.setText(Html.fromHtml(getString(R.string.user_agreement_underline_phone_login)));
        // The submit button shows the next-step text on this page.
        btn_register.setText(R.string.next_step);
        bindListeners();
    }

    private void bindListeners() {
        // A change in either field re-evaluates the next button.
        phone_cancel.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateNextButton();
            }
        });
        number_cancel.setCallBackListener(new CancelableEditText.TextChangeListener() {
            @Override
            public void onTextChanged2() {
                updateNextButton();
            }
        });
        register_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationCode();
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        //用户协议
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in a browser.
                PageNavigator.openBrowser(getActivity(), UrlConstants.USER_AGREEMENT_URL);
            }
        });
    }

    private void updateNextButton() {
        // For example, with phone and code both typed and no submit pending, the result is true;
        // an empty code gives false.
        boolean enabled = !this.submitting && !TextUtils.isEmpty(phone_cancel.getText())
                && !TextUtils.isEmpty(number_cancel.getText());
        btn_register.setEnabled(enabled);
    }

    private void requestVerificationCode() {
        String phone = phoneEditText.getText().toString();
        // Each check shows its own toast, and the code is requested only for a valid number with
        // no countdown running; an invalid number stops before the countdown is checked.
        if (!this.isMobileInvalid(phone)
                && !this.isCountingDown()) {
            this.requestSmsCode(phone);
        }
    }

    /**
     * 获取快速登录短信验证码
     */
    private void requestSmsCode(String phone) {
        // The timer is created only in the success callback, so a failed request starts no
        // countdown.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().getQuickLoginSmsCode(phone))
                .subscribe(new ProgressSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String str) {
                        onSmsCodeSent(str);
                    }

                    public void onSmsCodeSent(String str) {
                        super.onSuccess(str);
                        // A new timer replaces any earlier one, receiving the retry text,
                        // COUNTDOWN_SECONDS and a step of 1.
                        countDownHelper = new SendCodeTimer(register_verification_code,
                                getResources().getString(R.string.retry_send), COUNTDOWN_SECONDS, 1);
                        countDownHelper.start();
                        MessageToast.showMessage(activity, "短信验证码已发送");
                    }
                });
    }

    private void submit() {
        final String phone = phoneEditText.getText().toString();
        // The phone is validated first, then the code; each failure shows a toast and sends
        // nothing.
        if (!this.isMobileInvalid(phone)) {
            final String code = codeEditText.getText().toString();
            if (TextUtils.isEmpty(code)) {
                MessageToast.showMessage(activity, "验证码不能为空");
            } else if (!this.submitting) {
                // Set before the location request, so taps made while locating are ignored.
                this.submitting = true;
                this.updateNextButton();
                // With coarse location permission the position is fetched first; without it the
                // login goes out at once with 0,0.
                if (PermissionHelper.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // 先定位，再调用登录方法
                    this.locateThenQuickLogin(phone, code);
                } else {
                    // 此处经纬度传0
                    this.quickLogin(phone, code, 0, 0);
                }
            }
        }
    }

    /**
     * 验证手机号，无效时提示并返回true
     */
    protected boolean isMobileInvalid(String mobile) {
        // Starts as invalid and only the last branch clears it; the checks run in order: empty,
        // length not 11 (for example a 10-digit number), then the regex.
        boolean invalid = true;
        if (TextUtils.isEmpty(mobile)) {
            MessageToast.showMessageRes(activity, R.string.error_input_mobile_empty);
        } else if (mobile.length() != 11) {
            MessageToast.showMessage(activity, "手机号长度不足11位");
        } else if (!Validators.RegexUtils.isPhoneNumber(mobile)) {
            MessageToast.showMessageRes(activity, R.string.error_mobile_format);
        } else {
            invalid = false;
        }
        return invalid;
    }

    /**
     * True only while a timer exists and reports running, and in that case a toast is shown.
     */
    protected boolean isCountingDown() {
        boolean result = false;
        if (null != countDownHelper && countDownHelper.isRunning()) {
            result = true;
            MessageToast.showMessage(getActivity(), "不能重复获取验证码");
        }
        return result;
    }

    /**
     * Set by locateThenQuickLogin; onPermissionResult forwards results to it.
     */
    private LocationHelper locationHelper;

    @Override
    protected void onPermissionResult(boolean granted, int requestCode) {
        super.onPermissionResult(granted, requestCode);
        // Only permission results with request code 105 are passed on to the location helper.
        if (requestCode == 105) {
            locationHelper.onPermissionResult(granted, requestCode);
        }
    }

    private void locateThenQuickLogin(final String phone, final String code) {
        // The shared instance from getInstance receives this fragment and reports back through the
        // callback.
        locationHelper = LocationHelper.getInstance();
        locationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(LocationHelper.LocationEntity entity) {
                double longitude = entity.longitude;
                double latitiude = entity.latitude;
                // 定位成功以后调用登录方法
                quickLogin(phone, code, longitude, latitiude);
            }

            @Override
            public void onError(String error) {
                // 定位失败，也要调用登录方法，经纬度传0
                quickLogin(phone, code, 0, 0);
            }
        });
    }

    /**
     * 快速登录
     */
    private void quickLogin(String phone, String code, double lon, double lat) {
        // Coordinates are sent as decimal strings; for example, String.valueOf turns 0 into "0.0".
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance()
                .userQuickLogin(phone, code, String.valueOf(lon), String.valueOf(lat)))
                .subscribe(new ProgressSubscriber<User>(activity) {
                    @Override
                    public void onSuccess(User user) {
                        handleUser(user);
                    }
                    public void handleUser(User user) {
                        super.onSuccess(user);
                        // A running countdown is stopped once the login response arrives.
                        if (null != countDownHelper && countDownHelper.isRunning()) {
                            countDownHelper.cancel();
                        }
                        // A completion of 0 or 1 opens the information form with type 2, the
                        // vehicle approval value and the token, and other values finish the login;
                        // a null user or completion reaches neither path but still resets the flag
                        // below.
                        if (user != null && user.getUserInfoCompletion() != null) {
                            if (user.getUserInfoCompletion() == 0
                                    || user.getUserInfoCompletion() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("fill_info_type", 2);
                                bundle.putInt(
                                        "extra_vehicleapprove",
                                        user.getVehicleApprove());
                                bundle.putString("token", user.getToken());
                                // 填写身份信息界面
                                ActivityLauncher.startActivityWithBundle(getActivity(), FillInformationToRegActivity.class, bundle);
                            } else {
                                AppCommonUtil.onUserLoggedIn(activity, user);
                                LoginActivity2.finishToPrevious(activity);
                            }
                        }
                        // In every success case the flag is cleared and the button state refreshed
                        // after any navigation.
                        submitting = false;
                        updateNextButton();
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Failure and cancel reset the flag so the user can submit again.
                        submitting = false;
                        updateNextButton();
                    }
                    @Override
                    public void onCancelProgress() {
                        super.onCancelProgress();
                        submitting = false;
                        updateNextButton();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown and drops the timer when the fragment is destroyed.
        if (null != countDownHelper) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }

}
