/*
 * Subscriber that shows the shared loading dialog when the request starts and hides it when the
 * request completes or fails. It passes itself as the cancel listener, so closing the dialog by
 * hand unsubscribes it.
 */
package com.calneto.linglingbang.model.request.retrofit2.subscribers;

import android.content.Context;

import com.calneto.linglingbang.model.request.retrofit2.progress.ProgressCancelListener;
import com.calneto.linglingbang.model.request.retrofit2.progress.ProgressDialogTool;

/**
 * 带进度的请求Subscriber
 */
public class ProgressSubscriber<T> extends BaseSubscriber<T> implements ProgressCancelListener {

    private ProgressDialogTool mProgressDialogTool;

    public ProgressSubscriber(Context context) {
        super(context);
        // Passing this here connects the dialog's manual close to onCancelProgress.
        mProgressDialogTool = new ProgressDialogTool(context, this);
    }

    @Override
    public void onRequestStart() {
        showProgressDialog();
    }

    @Override
    public void onRequestCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onFailure(Throwable e) {
        // Rx calls onError instead of onCompleted on failure, so the dialog must also be dismissed
        // here.
        dismissProgressDialog();
    }

    @Override
    public void onSuccess(T t) {
    }

    /**
     * * 显示加载对话框
     */
    private void showProgressDialog() {
        if (mProgressDialogTool != null) {
            mProgressDialogTool.initProgressDialog();
        }
    }

    /**
     * * 取消加载对话框
     */
    private void dismissProgressDialog() {
        if (mProgressDialogTool != null) {
            mProgressDialogTool.dismissProgressDialog();
        }
    }

    @Override
    public void onCancelProgress() {
        // The check avoids a second unsubscribe when the dialog is closed after the subscription
        // has already ended.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
