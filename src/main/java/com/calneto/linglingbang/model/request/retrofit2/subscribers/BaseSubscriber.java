/*
 * Base RxJava subscriber for API calls that maps onStart, onNext, onCompleted and onError to the
 * four abstract hooks onRequestStart, onSuccess, onRequestCompleted and onFailure. When
 * showToastOnError allows it, onError first turns the throwable into a toast message. For certain
 * ApiException codes it clears the stored user or shows a re-login dialog before onFailure runs.
 * Subclasses supply the hook bodies and may override showToastOnError to silence this error
 * handling.
 */
package com.calneto.linglingbang.model.request.retrofit2.subscribers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.user.LoginActivity2;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.UserUtils;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.model.request.retrofit2.error.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 接口的基类Subscriber
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    protected Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        onRequestStart();
    }

    @Override
    public void onCompleted() {
        onRequestCompleted();
    }

    @Override
    public void onError(Throwable e) {

        // Any exception thrown here, including one from a subclass onFailure, is caught and
        // printed, so onError never rethrows.
        try {
            Resources resources = context.getResources();
            String errorMessage = "";

            // When this returns false the whole block is skipped: no toast and no user clearing,
            // but onFailure still runs.
            if (showToastOnError()) {
                // 异常处理
                if (e instanceof SocketTimeoutException) {
                    errorMessage = resources.getString(R.string.kind_error_network_timeout);
                } else if (e instanceof ConnectException) {
                    errorMessage = resources.getString(R.string.kind_error_network_connect);
                } else if (e instanceof ApiException) {
                    int errorCode = ((ApiException) e).getCode();
                    switch (errorCode) {
                        // This code clears the user but leaves errorMessage empty, so no toast is
                        // shown.
                        case 40040:
                            clearUserInfo(context);
                            break;
                        case 40041:
                            // Clears the user, then shows the dialog that leads to the login
                            // screen; errorMessage stays empty, so no toast is shown.
                            logoutAndShowReloginDialog(context);
                            break;
                        // Because this returns, subclasses get no onFailure call for this code, so
                        // cleanup placed in onFailure does not run.
                        case 5040001:
                            // 不弹Toast，也不回调onFailure
                            return;
                        default:
                            // Positive codes show the exception message as it came; zero or
                            // negative codes get the fixed busy text instead.
                            if (((ApiException) e).getCode() > 0) {
                                errorMessage = e.getMessage();
                            } else {
                                errorMessage = "服务器繁忙！请稍后再试~";
                            }
                            break;
                    }
                } else {
                    // Other throwables show their own message; a null or empty message is skipped
                    // by the check below.
                    errorMessage = e.getMessage();
                }

                if (!TextUtils.isEmpty(errorMessage)) {
                    MessageToast.showMessage(context, errorMessage);
                }
            }

            // Reached on every path except the early return for the code above.
            onFailure(e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 用当前用户在服务器发生冲突
     */
    private void logoutAndShowReloginDialog(final Context context) {
        // User data is cleared before the dialog is shown, so the app is already logged out
        // whether or not the button is tapped.
        clearUserInfo(context);
        /**
         * 显示当前用户在服务器发生冲突
         */
        MessageDialog dialog = new MessageDialog(context
                , R.string.message_not_login_server_conflict
                , R.string.dialog_not_login_relogin, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intentLogout = new Intent(context, LoginActivity2.class);
                // CLEAR_TOP together with SINGLE_TOP reuses a login screen already on the back
                // stack and finishes the activities above it, rather than stacking a new one.
                intentLogout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intentLogout);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 清除用户信息
     */
    private void clearUserInfo(final Context context) {
        // Logs out through the application context, then sends a local broadcast so that
        // UserStatusChangeReceiver listeners can react to the change.
        UserUtils.logout(context.getApplicationContext(), false);
        Intent updateUserIntent = UserStatusChangeReceiver.createChangeUserIntent(3);
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateUserIntent);
    }

    /**
     * Defaults to true; BackgroundSubscriber overrides it to false to silence the onError
     * handling.
     */
    protected boolean showToastOnError() {
        return true;
    }

    @Override
    public void onNext(T t) {
        // Each emitted item goes straight to onSuccess, so a stream with several items calls it
        // several times.
        onSuccess(t);
    }

    // 在请求开始时执行
    public abstract void onRequestStart();

    // 在请求结束时执行
    public abstract void onRequestCompleted();

    // 当请求失败时执行
    public abstract void onFailure(Throwable e);

    // 当请求成功时执行
    public abstract void onSuccess(T t);
}
