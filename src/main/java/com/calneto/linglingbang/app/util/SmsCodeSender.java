/*
 * Turns a send button, a phone-number field and a code field into an SMS verification-code flow. A
 * click checks that the number is non-empty and well-formed, refuses while an earlier countdown
 * still runs, then asks the server to send a code of the given smsType. Only on a successful reply
 * does it start a SendCodeTimer on the button and move focus to the code field. The timer is
 * created once and reused, so setCountdownSeconds takes effect only when called before the first
 * successful send.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

/**
 * 发送短信验证码组件
 */
public class SmsCodeSender {
    /** 获取短信验证码之间的间隔时间 */
    private int countdownSeconds=60;
    private Context context;
    /** 发送按钮 */
    private Button sendButton;
    /** 验证码编辑框 */
    private EditText codeEdit;
    /** 手机码编辑框 */
    private EditText mobileEdit;
    /** 发送短信类型 */
    private String smsType;
    /** 验证码计时器，主要用来处理再次获取验证码时间间隔控制 */
    private SendCodeTimer countDownTimer;

    /**
     * The click listener is installed right away, so the button works as soon as the object
     * exists.
     */
    public SmsCodeSender(Context context,String smsType,Button sendButton, EditText mobileEdit,EditText codeEdit) {
        this.context = context;
        this.smsType=smsType;
        this.sendButton = sendButton;
        this.mobileEdit=mobileEdit;
        this.codeEdit=codeEdit;
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });
    }

    protected void onButtonClick(View view) {
        // Checks run in order, so a bad number is reported before any countdown message.
        if (!validateMobile()) {
            return;
        }
        if(!canSendCode()) {
            return;
        }
        requestSmsCode();
    }

    /**
     * An empty or malformed number gives false with a toast and focus plus keyboard on the number
     * field; a null mobileEdit gives a null number, which counts as empty.
     */
    public boolean validateMobile(){
        boolean validated=false;
        String mobile = getMobile();
        if (TextUtils.isEmpty(mobile)) {
            MessageToast.showMessageRes(context, R.string.error_input_mobile_empty);
            if(mobileEdit!=null) {
                mobileEdit.requestFocus();
                KeyboardUtil.showKeyboard(mobileEdit);
            }
            return validated;
        }
        if (!Validators.RegexUtils.isPhoneNumber(mobile)) {
            //判断手机号码是否正确
            MessageToast.showMessageRes(context, R.string.error_mobile_format);
            if(mobileEdit!=null) {
                mobileEdit.requestFocus();
                KeyboardUtil.showKeyboard(mobileEdit);
            }
            return validated;
        }
        validated=true;
        return validated;
    }

    protected boolean canSendCode(){
        boolean canSend=true;
        // A running countdown blocks a new request; after a failed request no timer runs, so the
        // user can retry at once.
        if (countDownTimer != null
                && countDownTimer.isRunning()) {
            // 倒计时尚未结束，不能再次发送
            MessageToast.showMessage(context, "不能重复获取验证码");
            canSend=false;
            return canSend;
        }
        return canSend;
    }

    protected String getMobile(){
        String mobile=null;
        if(mobileEdit!=null) {
            mobile = mobileEdit.getText().toString();
        }
        return mobile;
    }

    /**
     * 向服务端 请求短信验证码
     */
    public void requestSmsCode() {
        L00bangRequestManager2.getServiceInstance()
                .sendSmsCode(mobileEdit.getText().toString(),smsType)
                .compose(L00bangRequestManager2.<String>setSchedulers())
                .subscribe(new ProgressSubscriber<String>(context) {
                    // onSuccess passes the reply to onSmsSent, which runs ProgressSubscriber's own
                    // success handling before starting the countdown.
                    @Override
                    public void onSuccess(String s) {
                        onSmsSent(s);
                    }

                    public void onSmsSent(String response) {
                        super.onSuccess(response);
                        startCountdown();
                    }
                });


    }

    /**
     * 短信请求已经发送，此时启动验证码计时器
     */
    protected void startCountdown(){
        // 提示用户短信已发送
        MessageToast.showMessage(context, "短信验证码已发送");
        // 启动验证码倒计时
        if (countDownTimer == null) {
            // Built only after the first successful send; later sends restart this same timer with
            // its original seconds.
            countDownTimer = new SendCodeTimer(sendButton,
                    context.getString(R.string.retry_send),
                    countdownSeconds, 1);
        }
        countDownTimer.start();
        if(codeEdit!=null) {
            codeEdit.requestFocus();
            KeyboardUtil.showKeyboard(codeEdit);
        }
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public SmsCodeSender setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        return this;
    }
}
