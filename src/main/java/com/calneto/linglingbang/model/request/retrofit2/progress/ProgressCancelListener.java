/*
 * Callback interface invoked when the user closes the loading dialog by hand.
 */
package com.calneto.linglingbang.model.request.retrofit2.progress;

/**
 * 加载对话框被手动关闭时的回调
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
