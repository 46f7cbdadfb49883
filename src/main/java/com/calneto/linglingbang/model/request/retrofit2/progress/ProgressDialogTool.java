/*
 * Wraps the shared ProgressDialogManager so a request can show a loading dialog and learn when the
 * user closes it. initProgressDialog shows the dialog and registers a close listener that passes a
 * manual close on to the ProgressCancelListener given at construction. dismissProgressDialog hides
 * the dialog.
 */
package com.calneto.linglingbang.model.request.retrofit2.progress;

import android.content.Context;

import com.calneto.linglingbang.app.widget.ProgressDialogManager;

/**
 * 封装加载对话框
 */
public class ProgressDialogTool {


    private Context mContext;
    private ProgressDialogManager mDialogController;
    private ProgressCancelListener mProgressCancelListener;

    public ProgressDialogTool(Context context, ProgressCancelListener progressCancelListener) {
        this.mContext = context;
        this.mProgressCancelListener = progressCancelListener;
        // The manager comes from getInstance(), so tools created for different requests all drive
        // the same manager.
        mDialogController = ProgressDialogManager.getInstance();
    }

    public void initProgressDialog() {
        if (mDialogController != null) {
            // 设置等待对话框文字
            mDialogController.show(mContext, "正在加载数据");
            mDialogController.setCloseListener(new ProgressDialogManager.CloseListener() {
                @Override
                public void manualCloseDialog() {
                    // 手动关闭对话框后，通知取消
                    mProgressCancelListener.onCancelProgress();
                }
            });
        }
    }

    /**
     * 关闭等待对话框
     */
    public void dismissProgressDialog() {
        if (mDialogController != null) {
            mDialogController.dismiss();
        }
    }
}
