/*
 * Uploads local image files in one multipart POST with xUtils, showing a progress dialog while it
 * runs and reporting through UploadCallback. uploadImages adds each existing file as a body part
 * and lists name:size pairs in the query string. Progress callbacks update the dialog. On success
 * the JSON reply is parsed with Gson into ImgList and its URL list is passed on; on failure or
 * user cancel the dialog is dismissed and the callback is told. The dialog, the request handle and
 * the callback are shared by these listeners.
 */
package com.calneto.linglingbang.app.util;

import android.text.TextUtils;

import android.content.Context;
import android.util.Log;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.UploadProgressDialog;
import com.calneto.linglingbang.model.postcard.ImgList;
import com.google.gson.Gson;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 上传图片公共类
 */
public class ImageUploader {
    public static void uploadImages(final android.content.Context context, List<String> path, final UploadCallback callback) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        final UploadProgressDialog dialog = new UploadProgressDialog(context, R.style.Dialog);
        dialog.show();
        dialog.updateProgress("正在上传 0%", 0);

        File file;
        StringBuffer sb = new StringBuffer();
        // A missing file is skipped but keeps its index, so for paths a, missing b, c the parts
        // are file0 and file2 and the list reads file0:size,file2:size.
        for (int i = 0; i < path.size(); i++) {
            file = new File(path.get(i));
            if (file.exists()) {
                String key = "file" + i;
                params.addBodyParameter(key, file);
                if (sb.length() != 0) sb.append(",");
                sb.append(key);
                sb.append(":");
                sb.append(file.length());
            }
        }

        // 设置了 DEBUG_API_URL 时上传到该地址
        String debugApiUrl = L00bangRequestManager2.getDebugApiUrl();
        // An empty debug URL picks the default upload host; otherwise the request goes to
        // debugApiUrl followed by upload.
        final HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.POST,
                (TextUtils.isEmpty(debugApiUrl) ? "https://upload.example/" : debugApiUrl) + "upload?suffix=.jpg&simple_name=1&file_list=" + sb.toString(), params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The fraction is rounded to two decimals with a US locale so that parseDouble
                // reads a dot separator; for example current 512 and total 1024 give "0.50", then
                // 0.5 * 100 = 50.
                DecimalFormat myformat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String ss = myformat.format(current / (double) total);
                int progress = (int) (Double.valueOf(Double.parseDouble(ss)) * 100);
                Log.e("bb", progress+"");
                if (isUploading) {
                    dialog.updateProgress("正在上传 " + progress + "%", progress);
                }
                // 100% is shown even when isUploading is false.
                if (progress == 100) {
                    dialog.updateProgress("正在上传 100%", 100);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MessageToast.showMessage(context,"上传完成");
                dialog.dismiss();
                Gson gson = new Gson();
                // The callback gets whatever getUrlListNew returns; PhotoUploadTask treats a null
                // list as an error.
                ImgList imgList = gson.fromJson(responseInfo.result, ImgList.class);
                ArrayList<String> urlList = imgList.getUrlListNew();
                callback.onLoadingSuccess(urlList);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                callback.onLoadingFailure(e, s);
            }
        });
        // The listener is set after send so that it can use httpHandler; a cancel aborts the
        // request, calls onBackPress and then dismisses the dialog.
        dialog.setCancelListener(new UploadProgressDialog.CancelListener() {

            @Override
            public void onCancel() {
                httpHandler.cancel();
                callback.onBackPress();
                dialog.dismiss();
            }
        });

    }

    public interface UploadCallback {
        void onLoadingSuccess(ArrayList<String> urlList);

        void onLoadingFailure(HttpException e, String s);

        void onBackPress();
    }
}
