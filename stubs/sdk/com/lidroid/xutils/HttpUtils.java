// Stand-in for xUtils 2 (not served by any registry): sends the multipart request with OkHttp, reporting upload progress.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
            File file = part.getValue();
            multipart.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        RequestBody body = params.getFiles().isEmpty() ? RequestBody.create(null, new byte[0]) : multipart.build();
        ProgressBody progressBody = new ProgressBody(body, callBack);
        Call call = CLIENT.newCall(new Request.Builder().url(url).method(method.name(), progressBody).build());
        final HttpHandler<T> handler = new HttpHandler<T>(call);
        progressBody.handler = handler;
        post(handler, new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(handler, new Runnable() {
                    public void run() {
                        callBack.onFailure(new HttpException(e), e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String text = response.body().string();
                post(handler, new Runnable() {
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (response.isSuccessful()) {
                            callBack.onSuccess(new ResponseInfo<T>((T) text));
                        } else {
                            callBack.onFailure(new HttpException(response.code(), response.message()), text);
                        }
                    }
                });
            }
        });
        return handler;
    }

    /** Runs on the main thread unless the request was cancelled. */
    private void post(final HttpHandler<?> handler, final Runnable runnable) {
        main.post(new Runnable() {
            public void run() {
                // After cancel this stub drops every pending callback without a word, whereas
                // xUtils reports the cancellation to the callback's onCancelled.
                if (!handler.isCancelled()) runnable.run();
            }
        });
    }

    private class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final RequestCallBack<?> callBack;
        HttpHandler<?> handler;

        ProgressBody(RequestBody body, RequestCallBack<?> callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long current = written;
                    // Each chunk written posts an onLoading call at once, with no throttling,
                    // unlike xUtils, whose callback limits progress updates to its rate.
                    post(handler, new Runnable() {
                        public void run() {
                            callBack.onLoading(total, current, true);
                        }
                    });
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
