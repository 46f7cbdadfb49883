/*
 * Puts plain text on the system clipboard and confirms it with a short toast.
 */
package com.calneto.linglingbang.app.util.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calneto.linglingbang.app.util.MessageToast;

public class ClipboardUtils {

    /**
     * 复制文本到剪贴板
     */
    public static void copy(String text, Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text itself is stored.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        MessageToast.showMessage(activity, "已复制");
    }
}
