/*
 * A sign-in dialog whose single button shows a per-second countdown and passes the sign-in id to a
 * listener when tapped. The id, countdown length and listener are set before show, which starts a
 * fresh CountDownTimer; the timer dismisses the dialog when it runs out, and dismiss cancels the
 * timer.
 */
package com.calneto.linglingbang.activity.pelvador.util;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

/**
 * 直播签到：倒计时内点击签到，倒计时结束自动关闭
 */
public class SignInDialog extends Dialog {
    private final Button mBtnSignIn;
    private String signInId;
    /**
     * Countdown length in seconds, read each time show runs.
     */
    private int countDownTime;
    private OnSignInClickListener listener;
    private CountDownTimer timer;

    public SignInDialog(Context context) {
        super(context);
        setTitle("签到");
        mBtnSignIn = new Button(context);
        setContentView(mBtnSignIn);
        mBtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id set most recently, so setSignInId has to come before the user can
                // tap.
                listener.signIn(signInId);
            }
        });
    }

    public void setSignInId(String signInId) {
        this.signInId = signInId;
    }

    public void setCountDownTime(int seconds) {
        this.countDownTime = seconds;
    }

    public void setOnSignInClickListener(OnSignInClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Cancels the previous timer so that showing again restarts the countdown instead of
        // running two timers that both update the label and dismiss.
        if (timer != null) {
            timer.cancel();
        }
        // Seconds become milliseconds through a long multiply, with a tick every 1000 ms; the
        // label shows whole seconds left, truncated by integer division, e.g. 29500 ms shows 29s.
        timer = new CountDownTimer(countDownTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnSignIn.setText("签到（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the timer keeps a pending onFinish from dismissing again and onTick from
        // editing a hidden dialog.
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface OnSignInClickListener {
        void signIn(String signInId);
    }
}
