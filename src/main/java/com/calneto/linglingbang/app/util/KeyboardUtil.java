/*
 * Hides the soft keyboard for a view's window, or shows it for an input field after a short delay.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtil {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects the window; flags 0 asks to hide the keyboard however it
        // was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 延迟到输入框可获得窗口后再弹出键盘
     */
    public static void showKeyboard(final EditText editText) {
        // Showing is deferred 100 ms so the field is attached to its window when the request
        // arrives; the Runnable keeps the field referenced until it runs.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT marks the request as not directly made by the user, so the system
                // may decline it.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    /**
     * Alias of showKeyboard.
     */
    public static void showSoftInput(EditText editText) { showKeyboard(editText); }
}
