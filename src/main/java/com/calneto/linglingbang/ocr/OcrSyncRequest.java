/*
 * Same request as OcrAsyncRequest but with CallMethod.SYNC; IdCardRecognizer.recognize uses this
 * path.
 */
package com.calneto.linglingbang.ocr;

import com.alibaba.cloudapi.sdk.CallMethod;

import okhttp3.Callback;

public class OcrSyncRequest{

    public static final String HOST = "dm-51.data.aliyun.com";

    public static void sendSync(byte[] requestBody,Callback callback){
        com.alibaba.cloudapi.sdk.c.a().a("https://",HOST,"/rest/160601/ocr/ocr_idcard.json",null,null,requestBody,null,callback, CallMethod.SYNC);
    }
}
