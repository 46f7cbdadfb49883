/*
 * Subscriber for requests whose result nobody waits on. All four hooks do nothing, and
 * showToastOnError returns false, so BaseSubscriber.onError skips the toast and the login-state
 * handling and only calls the empty onFailure.
 */
package com.calneto.linglingbang.model.request.retrofit2.subscribers;

import android.content.Context;

/**
 * 后台请求的订阅器
 * 用户不关心服务器返回数据，如果请求失败，也不去提示
 */
public class BackgroundSubscriber<T> extends BaseSubscriber<T> {

    public BackgroundSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestCompleted() {
    }

    @Override
    protected boolean showToastOnError() {
        return false;
    }

    @Override
    public void onFailure(Throwable e) {
    }

    @Override
    public void onSuccess(T t) {
    }
}
