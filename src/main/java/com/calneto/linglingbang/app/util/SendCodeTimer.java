/*
 * Counts down on a button in whole seconds after disabling it, using CountDownTimer. When the time
 * runs out it sets the given text, enables the button and calls the optional callback. start and
 * cancel switch the running flag and the button's enabled state together.
 */
package com.calneto.linglingbang.app.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.calneto.linglingbang.R;

/**
 * 处理验证码时间间隔
 */
public class SendCodeTimer {
    private Button button;// 显示按钮
    private CountDownTimer timer;
    private String sendingText;
    private boolean running = false;
    private FinishCallback callback;

    public SendCodeTimer(Button button, String finishedText, int millisInFuture, int countDownInterval) {
        if (button == null) {
            throw new IllegalArgumentException("button is null");
        }
        this.button = button;
        sendingText = button.getContext().getResources().getString(R.string.sending);
        // The constructor takes seconds. The interval is shortened by 10 ms so ticks do not drift
        // past second boundaries.
        timer = new CountDownTimer(millisInFuture * 1000, countDownInterval * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 15 ms before integer division so a tick arriving just under a whole second
                // shows that second, e.g. 59990 ms shows 60. sendingText must contain one integer
                // format specifier.
                button.setText(String.format(sendingText, (millisUntilFinished + 15) / 1000));
            }

            @Override
            public void onFinish() {
                // Runs only when the time runs out naturally; cancel skips both the text change
                // and the callback.
                button.setEnabled(true);
                button.setText(finishedText);
                running = false;
                if (callback != null) {
                    callback.onFinish2();
                }
            }
        };
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
        running = true;
    }

    public void cancel() {
        timer.cancel();
        // The button is enabled again but keeps its last countdown text, because finishedText is
        // set only when the timer finishes.
        button.setEnabled(true);
        running = false;
    }

    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }

    public interface FinishCallback {
        void onFinish2();
    }
}
