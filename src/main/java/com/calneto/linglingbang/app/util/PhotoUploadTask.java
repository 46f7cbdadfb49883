/*
 * Compresses local photos on a background thread and uploads them through ImageUploader, then
 * hands the URLs to a single-result or list-result listener. uploadList resets state and then
 * either compresses first, when uploadImmediately is set, or sends the given paths as they are.
 * After compression, uploadFinished and compressedPaths let a repeated startUpload go straight to
 * the server call, and resultUrls skips that call once URLs have come back. Errors and cancels go
 * to an optional UploadErrorHandler, whose true return suppresses the default toast.
 */
package com.calneto.linglingbang.app.util;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.widget.UploadProgressDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上传图片的任务,包含压缩和上传
 */
public class PhotoUploadTask {
    private BaseActivity activity;
    private List<String> pendingPaths;
    private List<String> compressedPaths;
    /**
     * Once non-null, uploadToServer returns it without another request. setPendingPaths clears
     * it.
     */
    private ArrayList<String> resultUrls;

    private UploadProgressDialog progressDialog;

    /**
     * True once compression succeeds, so startUpload goes straight to uploadToServer; cleared by
     * setPendingPaths, by a failed compression and by an empty compressed list.
     */
    private boolean uploadFinished;
    /**
     * Chooses the uploadList path: true compresses first, false uploads the original paths
     * uncompressed.
     */
    private boolean uploadImmediately;

    private UploadErrorHandler errorHandler;
    private ResultListener resultListener;

    public PhotoUploadTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A null varargs array shows a toast and stops; otherwise the array is copied into a mutable
     * ArrayList before uploadList.
     */
    public void uploadPaths(String... paths) {
        if (paths == null) {
            MessageToast.showMessage(activity, "上传图片为空,请重试");
            return;
        }
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(paths));
        uploadList(list);
    }

    /**
     * setPendingPaths must run first, because it clears resultUrls and compressedPaths from an
     * earlier batch; otherwise uploadToServer would return the old URLs.
     */
    public void uploadList(List<String> list) {
        setPendingPaths(list);
        if (uploadImmediately) {
            startUpload();
        } else {
            compressedPaths = list;
            uploadToServer();
        }
    }

    /**
     * A null or empty list reports a null result, which a SingleResultListener ignores and a
     * ListResultListener receives as null.
     */
    public void startUpload() {
        if (pendingPaths == null || pendingPaths.isEmpty()) {
            onUploadResult((ArrayList<String>) null);
        } else if (!uploadFinished) {
            compressImages();
        } else {
            uploadToServer();
        }
    }

    /**
     * The dialog is created once and reused across runs; it is passed to
     * AppCommonUtil.compressImages and dismissed on both success and failure.
     */
    private void compressImages() {
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(activity, R.style.Dialog);
        }
        if (pendingPaths.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        compressedPaths = AppCommonUtil.compressImages(activity, pendingPaths,
                                progressDialog, 200);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onCompressSuccess();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onCompressFailure();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void onCompressSuccess() {
        uploadFinished = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        uploadToServer();
    }

    /**
     * A failure only dismisses the dialog; no toast or listener call is made, and the next
     * startUpload compresses again.
     */
    private void onCompressFailure() {
        uploadFinished = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void uploadToServer() {
        // A cached result is delivered again; for example, calling startUpload twice after success
        // fires onUploadSuccess twice with the same URL and sends only one request.
        if (resultUrls != null) {
            // already uploaded
            onUploadResult(resultUrls);
        } else if (compressedPaths == null || compressedPaths.size() == 0) {
            MessageToast.showMessage(activity, "图片数量为空，请重试");
            uploadFinished = false;
        } else {
            ImageUploader.uploadImages(activity, compressedPaths, new ImageUploader.UploadCallback() {
                @Override
                public void onLoadingSuccess(final ArrayList<String> urlList) {
                    // A null URL list is handled as an error: the handler gets a new exception and
                    // nothing reaches the result listener.
                    if (urlList == null) {
                        if (errorHandler != null && errorHandler.onUploadError(new Exception("上传图片返回结果为空"))) {
                            // handled
                        } else {
                            MessageToast.showMessage(activity, "网络传输出错，请重试");
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onUploadResult(urlList);
                            }
                        });
                    }
                }

                @Override
                public void onLoadingFailure(HttpException e, String s) {
                    if (errorHandler != null && errorHandler.onUploadError(e)) {
                        // handled
                    } else {
                        MessageToast.showMessage(activity, "上传图片失败，请重试");
                    }
                    ErrorReporter.reportError(activity, e);
                }

                @Override
                public void onBackPress() {
                    if (errorHandler != null && errorHandler.onCancelled()) {
                        // handled
                    } else {
                        MessageToast.showMessage(activity, "取消上传");
                    }
                }
            });
        }
    }

    /**
     * The result is cached in resultUrls before it is sent. A SingleResultListener gets only the
     * first URL and nothing for a null or empty list; a ListResultListener gets the list as it is,
     * null included.
     */
    private void onUploadResult(ArrayList<String> urls) {
        resultUrls = urls;
        if (resultListener != null) {
            if (resultListener instanceof SingleResultListener) {
                if (urls != null && urls.size() > 0) {
                    ((SingleResultListener) resultListener).onUploadSuccess(urls.get(0));
                }
            } else if (resultListener instanceof ListResultListener) {
                ((ListResultListener) resultListener).onResults(urls);
            }
        }
    }

    private void setPendingPaths(List<String> pendingPaths) {
        this.pendingPaths = pendingPaths;
        this.uploadFinished = false;
        this.compressedPaths = null;
        this.resultUrls = null;
    }

    public PhotoUploadTask setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
        return this;
    }

    public PhotoUploadTask setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public PhotoUploadTask setErrorHandler(UploadErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * Marker type: onUploadResult checks for the two sub-interfaces with instanceof, so a listener
     * that implements only this one receives nothing.
     */
    public interface ResultListener {
    }

    public interface SingleResultListener extends ResultListener {
        void onUploadSuccess(String url);
    }

    public interface ListResultListener extends ResultListener {
        void onResults(List<String> urls);
    }

    /**
     * Each method returns true when it has handled the event, which suppresses the task's default
     * toast.
     */
    public interface UploadErrorHandler {
        boolean onUploadError(Exception ex);

        boolean onCancelled();
    }
}
