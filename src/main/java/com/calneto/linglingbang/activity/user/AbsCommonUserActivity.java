/*
 * Provides the shared base for user-account screens that check a mobile number and limit
 * verification-code requests. Subclasses keep a SendCodeTimer in countDownHelper.
 * isCodeRequestBlocked reads whether that timer is running, and onDestroy cancels and clears it.
 * Each check shows a toast when it fails.
 */
package com.calneto.linglingbang.activity.user;

import android.text.TextUtils;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.SendCodeTimer;
import com.calneto.linglingbang.app.util.Validators;

public abstract class AbsCommonUserActivity extends BaseActivity {

    protected static final int COUNTDOWN_SECONDS = 60;

    /**
     * Stays null until a subclass assigns it. A null helper counts as not running.
     */
    protected SendCodeTimer countDownHelper;

    protected int textColor;

    @Override
    public void initialize() {
        textColor = getResources().getColor(R.color.community_textcolor);
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the countdown from ticking after the screen is gone. Nulling it
        // drops the reference.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }

    /**
     * Returns true when the number is unusable. Checks run in order (empty, not 11 characters,
     * regex), and only the first failure is toasted.
     */
    protected boolean isMobileInvalid(String mobile) {
        boolean invalid = false;
        if (TextUtils.isEmpty(mobile)) {
            MessageToast.showMessageRes(this, R.string.error_input_mobile_empty);
            invalid = true;
        } else if (mobile.length() != 11) {
            MessageToast.showMessage(this, "手机号长度不足11位");
            invalid = true;
        } else if (!Validators.RegexUtils.isPhoneNumber(mobile)) {
            MessageToast.showMessageRes(this, R.string.error_mobile_format);
            invalid = true;
        }
        return invalid;
    }

    /**
     * Returns true and toasts while a countdown is still running, so callers should skip sending a
     * new code.
     */
    protected boolean isCodeRequestBlocked() {
        boolean blocked = false;
        if (countDownHelper != null && countDownHelper.isRunning()) {
            blocked = true;
            MessageToast.showMessage(this, "不能重复获取验证码");
        }
        return blocked;
    }
}
