// Stand-in for the Alibaba API gateway Android SDK (the served sdk-core-java lacks these classes; short names as its
// callers use them): the recognition service can't be had, so every call gets the gateway's answer for an image it
// can't read (HTTP 400 with X-Ca-Error-Message).
package com.alibaba.cloudapi.sdk;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class c {
    private static final c INSTANCE = new c();
    private final OkHttpClient client = new OkHttpClient();

    /** the client */
    public static c a() {
        return INSTANCE;
    }

    /** send a request; SYNC answers on the calling thread, ASYNC on a new one */
    public void a(String scheme, String host, String path, Map<String, String> pathParams, Map<String, String> queryParams,
                  byte[] body, Map<String, String> headers, final Callback callback, CallMethod method) {
        final Request request = new Request.Builder().url(scheme + host + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        final Call call = client.newCall(request);
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                        .code(400).message("Bad Request")
                        .header("X-Ca-Error-Message", "Invalid Image - the image could not be recognized as an ID card")
                        .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                try {
                    callback.onResponse(call, response);
                } catch (IOException e) {
                    callback.onFailure(call, e);
                }
            }
        };
        if (method == CallMethod.ASYNC) {
            new Thread(answer).start();
        } else {
            answer.run();
        }
    }
}
