/*
 * Reports a throwable to the analytics SDK and prints its stack trace, optionally showing a toast
 * with a message given as a string resource or as text. The two shorter overloads both end in the
 * String version.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public class ErrorReporter {
    /**
     * 错误上报，记录到日志，不显示提示信息
     */
    public static void reportError(Context context, Throwable error) {
        reportError(context, error, null);
    }

    /**
     * 错误上报，记录到日志，显示提示信息
     */
    public static void reportError(Context context, Throwable error, int messageId) {
        String message = null;
        // A non-positive id, a null context or a missing resource leaves the message null, so no
        // toast is shown and the error is reported unwrapped.
        if (context != null && messageId > 0) {
            try {
                message = context.getString(messageId);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
        reportError(context, error, message);
    }

    /**
     * 错误上报，记录到日志，显示提示信息
     */
    public static void reportError(Context context, Throwable error, String message) {
        // A null error does nothing at all, not even showing the message.
        if (error != null) {
            if (!TextUtils.isEmpty(message)) {
                if (context != null) {
                    MessageToast.showMessage(context, message);
                }
                // Wraps the original so the report carries the user-facing message, with the
                // original kept as its cause.
                error = new Throwable(message, error);
            }
            if (context != null) {
                MobclickAgent.reportError(context, error);
            }
            error.printStackTrace();
        }
    }
}
