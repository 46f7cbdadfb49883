/*
 * Subscriber with empty hooks that keeps BaseSubscriber's default error handling, so failures
 * still show a toast and the login-related codes still clear the user.
 */
package com.calneto.linglingbang.model.request.retrofit2.subscribers;

import android.content.Context;

/**
 * 普通的无进度条的请求
 */
public class NormalSubscriber<T> extends BaseSubscriber<T> {

    public NormalSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestCompleted() {
    }

    @Override
    public void onFailure(Throwable e) {
    }

    @Override
    public void onSuccess(T t) {
    }
}
