/*
 * Shows recording time on a button. Each message received during recording redraws the elapsed
 * whole seconds since reset. The first message at or past 60 seconds calls onFinish once, and
 * later messages are ignored until reset.
 */
package com.calneto.linglingbang.app.util.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * 录音计时：录音机录音期间不断发来消息，据此在按钮上显示已录秒数，到达上限时回调onFinish
 */
public class CountdownHandler extends Handler {
    /** 录音时长上限（秒） */
    private static final int MAX_SECONDS = 60;

    private final Button mSpanButton;
    private final CountdownListener mListener;
    private long mStartTime;
    /**
     * Blocks repeat onFinish calls after the limit; only reset clears it.
     */
    private boolean mFinished;

    public CountdownHandler(Button spanButton, CountdownListener listener) {
        mSpanButton = spanButton;
        mListener = listener;
        reset();
    }

    /** 开始新的录音时调用 */
    public void reset() {
        mStartTime = System.currentTimeMillis();
        mFinished = false;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mFinished) {
            return;
        }
        // Elapsed time is based on the wall clock. For example, 61500 ms gives 61, which shows 61"
        // and triggers onFinish.
        int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        mSpanButton.setText(seconds + "\"");
        if (seconds >= MAX_SECONDS) {
            mFinished = true;
            mListener.onFinish();
        }
    }

    public interface CountdownListener {
        /** 录音时间到 */
        void onFinish();
    }
}
