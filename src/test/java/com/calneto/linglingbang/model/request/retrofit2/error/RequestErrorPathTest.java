/*
 * Checks both ends of the request error path, with RxJava chains built the way the app builds
 * them. ServerResponseFunc turns a response whose result is false into an error. HttpResponseFunc,
 * given to onErrorResumeNext, makes whatever error arrives end as an ApiException. One test pushes
 * a prepared response through that chain. The other goes through Retrofit and OkHttp with a
 * cache-only request, so the error starts inside OkHttp.
 */
package com.calneto.linglingbang.model.request.retrofit2.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * A plain Application keeps the app's own application class from starting for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestErrorPathTest {

    interface CachedService {
        @GET("ads")
        Observable<BaseResponse<String>> ads();
    }

    @Test
    public void failedResultEndsAsApiExceptionWithServerCodeAndMessage() {
        BaseResponse<String> response = new BaseResponse<String>();
        response.setResult(false);
        response.setErrorCode(40040);
        response.setErrorMessage("请先登录");
        TestSubscriber<String> subscriber = new TestSubscriber<String>();

        // The server's errorCode and errorMessage have to pass through both functions unchanged,
        // so 40040 and its message come out on the ApiException.
        Observable.just(response)
                .map(new ServerResponseFunc<String>(false))
                .onErrorResumeNext(new HttpResponseFunc<String>())
                .subscribe(subscriber);

        ApiException e = (ApiException) subscriber.getOnErrorEvents().get(0);
        assertEquals(40040, e.getCode());
        assertEquals("请先登录", e.getMessage());
    }

    @Test
    public void cacheMissFromOkHttpEndsAsCacheError() throws IOException {
        File dir = Files.createTempDirectory("http-cache").toFile();
        // The cache directory is new and empty.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(dir, 1024 * 1024))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Every request asks for only-if-cached, so with nothing cached OkHttp
                        // answers with a 504 and never opens a connection.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Cache-Control", "only-if-cached, max-stale=1209600").build());
                    }
                }).build();
        // Port 9 on localhost is never contacted, because the cache-only request is answered
        // before the network.
        CachedService service = new Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client).build().create(CachedService.class);
        TestSubscriber<String> subscriber = new TestSubscriber<String>();

        service.ads().map(new ServerResponseFunc<String>(true))
                .onErrorResumeNext(new HttpResponseFunc<String>())
                .subscribe(subscriber);

        // The cache miss is reported with the code GET_FROM_CACHE_ERROR.
        assertTrue(subscriber.getOnErrorEvents().get(0) instanceof ApiException);
        assertEquals(ExceptionEngine.ERROR.GET_FROM_CACHE_ERROR,
                ((ApiException) subscriber.getOnErrorEvents().get(0)).getCode());
    }
}
