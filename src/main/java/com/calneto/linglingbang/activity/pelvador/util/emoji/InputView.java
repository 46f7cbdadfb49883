/*
 * A chat input bar built in code, attached to the bottom of an activity's window and hidden until
 * show. show reveals it, records the reply target and either opens the soft keyboard or hands off
 * to the emoji callback; send passes non-empty text and the reply target to a listener, then
 * clears and hides the bar. A global layout listener measures the keyboard height while the bar is
 * visible. The three callbacks are called directly, so they are set before the bar is shown.
 */
package com.calneto.linglingbang.activity.pelvador.util.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 直播聊天输入面板，加在窗口底部，显示时弹出软键盘
 */
public class InputView {
    private final Activity activity;
    private final LinearLayout contentView;
    private final EditText mEtInput;
    /**
     * Reply target for the current input session; null means a normal message.
     */
    private InputUser mUser;
    private ClickCallback clickCallback;
    private SendMsgClickListener sendListener;
    private KeyboardHeightListener heightListener;

    /** 键盘高度暂未使用（无表情面板） */
    public InputView(Activity activity, int keyboardHeight, int keyboardHeightLandscape) {
        this.activity = activity;
        contentView = new LinearLayout(activity);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setVisibility(View.GONE);
        Button emoji = new Button(activity);
        emoji.setText("☺");
        mEtInput = new EditText(activity);
        Button send = new Button(activity);
        send.setText("发送");
        contentView.addView(emoji);
        // Zero width with weight 1 lets the field take all the width the two buttons leave.
        contentView.addView(mEtInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        contentView.addView(send);
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.onEmojiClick();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = mEtInput.getText().toString();
                // Empty text does nothing, and the bar stays open.
                if (!TextUtils.isEmpty(msg)) {
                    sendListener.onSendClick(msg, mUser);
                    // Clearing and hiding after a send means the next show starts with an empty
                    // field.
                    mEtInput.setText("");
                    dismiss();
                }
            }
        });
        // 软键盘弹出时回报其高度
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keyboard height is the root view height minus the bottom of the visible frame;
                // e.g. a root of 1920 and a visible bottom of 1100 give 820.
                View decor = InputView.this.activity.getWindow().getDecorView();
                Rect rect = new Rect();
                decor.getWindowVisibleDisplayFrame(rect);
                int height = decor.getRootView().getHeight() - rect.bottom;
                // Heights of 100px or less are ignored as no keyboard, and reports are made only
                // while the bar is visible. This runs on every layout pass, so the listener may
                // get the same height many times.
                if (height > 100 && contentView.getVisibility() == View.VISIBLE) {
                    heightListener.onHeightReceived(InputView.this.activity.getResources().getConfiguration().orientation, height);
                }
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The bar becomes visible only once it is in the window's view tree, so this has to run before
     * show; the decor view is a FrameLayout, which lets the gravity pin the bar to the bottom.
     */
    public void add2Window(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Replaces all input filters with a single cap of limit characters.
     */
    public void setLimitNo(int limit) {
        mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    /**
     * @param emoji 是否先显示表情
     * @param user  回复对象，null 为普通发言
     */
    public void show(boolean emoji, InputUser user) {
        mUser = user;
        mEtInput.setHint(user == null ? "" : "@" + user.name);
        contentView.setVisibility(View.VISIBLE);
        // Focus comes first so that showSoftInput has a focused target.
        mEtInput.requestFocus();
        // In emoji mode the keyboard is not opened; the callback decides what to show.
        if (emoji) {
            clickCallback.onEmojiClick();
        } else {
            getInputMethodManager().showSoftInput(mEtInput, 0);
        }
    }

    public void dismiss() {
        // Hides the keyboard through the field's window token before hiding the bar.
        getInputMethodManager().hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        contentView.setVisibility(View.GONE);
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setOnSendClickListener(SendMsgClickListener listener) {
        this.sendListener = listener;
    }

    public void setOnHeightReceivedListener(KeyboardHeightListener listener) {
        this.heightListener = listener;
    }

    public interface ClickCallback {
        void onEmojiClick();
    }

    public interface SendMsgClickListener {
        void onSendClick(String msg, InputUser user);
    }

    public interface KeyboardHeightListener {
        void onHeightReceived(int orientation, int height);
    }
}
