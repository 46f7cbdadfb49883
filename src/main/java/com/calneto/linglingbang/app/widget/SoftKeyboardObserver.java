/*
 * Watches the window layout to tell when the soft keyboard appears or disappears. On each global
 * layout it compares the decor view's height with the bottom of the visible frame, and it calls
 * the listener only when the shown state changes.
 */
package com.calneto.linglingbang.app.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的显示与隐藏: 可见区域比窗口高度少四分之一以上时视为键盘显示.
 */
public class SoftKeyboardObserver {

    public static void register(Activity activity, final SoftKeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout without a keyboard sends no callback.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = root.getHeight() - visible.bottom;
                // For example, a root height of 1920 with visible bottom 1100 gives 820, which is
                // above 480, so the keyboard counts as shown.
                boolean nowShown = keyboardHeight > root.getHeight() / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown)
                        listener.onKeyboardShown(keyboardHeight);
                    else
                        listener.onKeyboardHidden(keyboardHeight);
                }
            }
        });
    }

    public interface SoftKeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
