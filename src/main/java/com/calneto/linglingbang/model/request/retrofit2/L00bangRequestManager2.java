/*
 * Builds the Retrofit services for the app's API and gives the shared RxJava pipeline that turns
 * each response envelope into its data. Every service gets an OkHttp client whose interceptor adds
 * login and device headers, can force cache-only reads, and can save a log of the URL, form
 * parameters and response text. `getInstance` lazily builds one shared service against the base
 * URL, which a persisted debug URL can override. The `create*Service` methods build a new,
 * separate service on each call. Callers run each `Observable` through `setSchedulers`, which
 * moves the work off the main thread, unwraps the data and maps every failure to an
 * `ApiException`.
 */
package com.calneto.linglingbang.model.request.retrofit2;

import android.text.TextUtils;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.activity.pelvador.request.BaseResponseForPelvador;
import com.calneto.linglingbang.activity.pelvador.request.ServerResponseFuncForPelvador;
import com.calneto.linglingbang.app.util.LogUtils;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.model.request.retrofit2.error.HttpResponseFunc;
import com.calneto.linglingbang.model.request.retrofit2.error.ServerResponseFunc;
import com.calneto.linglingbang.model.user.User;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class L00bangRequestManager2 {

	/** 这里为应用基地址 */
	public static final String BASE_URL = "https://api.sampleapp.example/";
	/** 这里为资源基地址 */
	public static final String BASE_RES_URL = "https://res.sampleapp.example/";
	/** 这里为网页基地址 */
	public static final String BASE_WEB_URL = "https://cdn.sampleapp.example/web";
	/** 默认不使用缓存；使用缓存时不更新服务器与本地的时间差 */
	public static final boolean DEFAULT_USE_CACHE = false;
	/** 该变量决定在Interceptor是否把请求数据记录下来 */
	public static final boolean DEFAULT_SAVE_LOG = true;
	/**
	 * Loaded lazily from preferences, so null means "not read yet". An empty string means no
	 * override, and `apiUrl` falls back to `BASE_URL`.
	 */
	private static String sDebugApiUrl;
	/**
	 * The shared manager built by `getInstance`. Setting it to null makes the next `getInstance`
	 * call build a fresh service.
	 */
	private static L00bangRequestManager2 sInstance;
	/**
	 * The one `Cache` object that every client built by `createHttpClient` reuses, as long as the
	 * cache directory stays the same.
	 */
	private static Cache sCache;
	private L00bangService2 mService;

	/**
	 * Reads preferences only on the first call, or after `setDebugApiUrl`, then returns the field
	 * that was read.
	 */
	public static String getDebugApiUrl() {
		if (sDebugApiUrl == null)
			sDebugApiUrl = PreferenceUtils.get(ApplicationLLB.getInstance(), "DEBUG_API_URL", "");
		return sDebugApiUrl;
	}

	/**
	 * Drops the singleton, so the next `getInstance` call builds a service against the new URL.
	 * Code that already holds the old `L00bangService2` keeps using the old base URL.
	 */
	public void setDebugApiUrl(String sDebugApiUrl) {
		L00bangRequestManager2.sDebugApiUrl = sDebugApiUrl;
		PreferenceUtils.put(ApplicationLLB.getInstance(), "DEBUG_API_URL", sDebugApiUrl);
		sInstance = null;
		mService = null;
	}

	/** 设置了 DEBUG_API_URL 时以它为应用基地址 */
	private static String apiUrl() {
		return TextUtils.isEmpty(getDebugApiUrl()) ? BASE_URL : getDebugApiUrl();
	}

	/**
	 * The shared service always saves request logs and never forces cache-only reads.
	 */
	private L00bangRequestManager2() {
		mService = new Retrofit.Builder().baseUrl(apiUrl()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(createHttpClient(true, false)).build().create(L00bangService2.class);
	}

	public L00bangService2 getService() {
		return mService;
	}

	public static L00bangService2 getServiceInstance() {
		return getInstance().getService();
	}

	/**
	 * Builds the manager the first time it is called, then returns the same one until
	 * `setDebugApiUrl` clears it.
	 */
	public static L00bangRequestManager2 getInstance() {
		if (sInstance == null) {
			sInstance = new L00bangRequestManager2();
		}
		return sInstance;
	}

	public static <T> Observable<T> setSchedulers(Observable<BaseResponse<T>> observable) {
		return setSchedulers(observable, DEFAULT_USE_CACHE);
	}

	/**
	 * `map` comes after `observeOn`, so `ServerResponseFunc` and the time correction run on the
	 * main thread. `onErrorResumeNext` comes last, so it catches network errors and also the
	 * `ServerException` thrown inside `map`, and turns both into an `ApiException`.
	 */
	public static <T> Observable<T> setSchedulers(Observable<BaseResponse<T>> observable, boolean isCache) {
		return observable.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.map(new ServerResponseFunc<T>(isCache))
		.onErrorResumeNext(new HttpResponseFunc<T>());
	}

	// 另一种写法：返回一个 Transformer，效果与上面的方法相同
	public static <T> Observable.Transformer<BaseResponse<T>, T> setSchedulers() {
		return setSchedulers(DEFAULT_USE_CACHE);
	}

	/**
	 * Does the same as the `Observable` overload, but is meant for `compose(...)` so it fits
	 * inside a call chain.
	 */
	public static <T> Observable.Transformer<BaseResponse<T>, T> setSchedulers(boolean isCache) {
		return new Observable.Transformer<BaseResponse<T>, T>() {
			@Override
			public Observable<T> call(Observable<BaseResponse<T>> observable) {
				return observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new ServerResponseFunc<T>(isCache))
				.onErrorResumeNext(new HttpResponseFunc<T>());
			}
		};
	}

	/**
	 * 用于 Pelvador 接口的返回数据
	 */
	public static <T> Observable.Transformer<BaseResponseForPelvador<T>, T> setSchedulersForPelvador() {
		// Uses the same thread switching and error mapping, but unwraps the result with
		// `ServerResponseFuncForPelvador`. It has no `isCache` option.
		return new Observable.Transformer<BaseResponseForPelvador<T>, T>() {
			@Override
			public Observable<T> call(Observable<BaseResponseForPelvador<T>> observable) {
				return observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new ServerResponseFuncForPelvador())
				.onErrorResumeNext(new HttpResponseFunc<T>());
			}
		};
	}

	// ========================生成service====================

	/**
	 * 指定base url参数,请求将保存请求log,不使用缓存
	 */
	public static L00bangService2 createBaseUrlService(String baseUrl) {
		return createService(baseUrl, DEFAULT_SAVE_LOG, DEFAULT_USE_CACHE);
	}

	/**
	 * 默认baseUrl, 是否保存请求log
	 * @param saveLog 是否保存请求log
	 * @return 使用默认基地址的 Service
	 */
	public static L00bangService2 createSaveLogService(boolean saveLog) {
		return createService(apiUrl(), saveLog, DEFAULT_USE_CACHE);
	}

	/**
	 * 默认baseUrl, 保存请求log, 是否使用 cache
	 * @param useCache 是否使用cache
	 */
	public static L00bangService2 createUseCacheService(boolean useCache) {
		return createService(apiUrl(), DEFAULT_SAVE_LOG, useCache);
	}

	//基础创建都是Retrofit，这里进行了一下抽象

	/**
	 * @param baseUrl 基地址
	 * @param saveLog 是否保存请求log
	 * @param useCache 是否使用cache
	 */
	public static L00bangService2 createService(String baseUrl, boolean saveLog, boolean useCache) {
		// Each call builds a new Retrofit and a new `OkHttpClient`. Only the disk `Cache` is
		// shared with other clients.
		return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(createHttpClient(saveLog, useCache)).build().create(L00bangService2.class);
	}

	// ===========创建 Retrofit 的 HttpClient=============

	// 这里对其配置
	private static OkHttpClient createHttpClient(boolean saveLog, boolean useCache) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		//创建拦截器
		builder.addInterceptor(createInterceptor(saveLog, useCache));

		// The disk cache is attached only when an application context exists and external storage
		// gives a cache directory. Without it, cache-only requests made with `useCache` cannot be
		// served from disk.
		if (ApplicationLLB.getContext() != null) {
			File externalCacheDir = ApplicationLLB.getContext().getExternalCacheDir();
			if (externalCacheDir != null) {
				builder.cache(sharedCache(externalCacheDir));
			}
		}
		return builder.build();
	}

	/**
	 * Synchronized so that clients built on different threads do not each create their own `Cache`
	 * for one directory. The size limit is 10 * 1024 * 1024 bytes, that is 10 MiB.
	 */
	private static synchronized Cache sharedCache(File dir) {
		if (sCache == null || !sCache.directory().equals(dir)) {
			sCache = new Cache(dir, 10 * 1024 * 1024);
		}
		return sCache;
	}

	/**
	 * Each request passes through this interceptor once. It rewrites the request, sends it on with
	 * `proceed`, and when `saveLog` is set it logs the result before returning the response
	 * unchanged.
	 */
	private static Interceptor createInterceptor(final boolean saveLog, final boolean useCache) {
		return new Interceptor() {
			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				Request.Builder build = chain.request().newBuilder();
				// The token header is sent only for a logged-in user. Requests made while logged
				// out carry only the device headers below.
				if (User.shareInstance().hasLogin()) {
					build.addHeader("token", User.shareInstance().getToken());
				}
				build.addHeader("channel", ApplicationLLB.getInstance().getChannel())
						.addHeader("platformNo", "Android")
						.addHeader("version", "" + ApplicationLLB.getInstance().getVersion())
						.addHeader("imei", ApplicationLLB.getInstance().getImei())
						.addHeader("imsi", ApplicationLLB.getInstance().getImsi())
						.addHeader("deviceModel", ApplicationLLB.getInstance().getDeviceModel())
						.addHeader("deviceType", "Android");
				// 不管有没有网络，直接使用缓存
				if (useCache) {
					// `only-if-cached` stops OkHttp from using the network at all. `max-stale`
					// lets it accept cache entries that have expired, up to that age in seconds.
					build.addHeader("Cache-Control", "only-if-cached, max-stale=1209600");
				}
				Request request = build.build();
				Response response = chain.proceed(request);
				if (saveLog && response != null && response.body() != null) {
					//保存请求log
					String url = request.url().toString();
					StringBuilder params = new StringBuilder();
					// Only form-encoded POST bodies are logged as parameters. For example, the
					// fields a=1 and b=2 become "a=1&b=2" once the leading "&" is removed. Other
					// bodies are logged with empty parameters.
					if (request.method().equals("POST") && request.body() instanceof FormBody) {
						FormBody requestBody = (FormBody) request.body();
						for (int i = 0; i < requestBody.size(); i++) {
							String name = requestBody.name(i);
							String value = requestBody.value(i);
							params.append("&").append(name).append("=").append(value);
						}
						if (params.length() > 0) {
							params.delete(0, 1);
						}
					}
					String responseStr = "";
					ResponseBody responseBody = response.body();
					BufferedSource source = responseBody.source();
					// This is -1 when the length is unknown, and that case still reads the body.
					// Only a declared length of 0 skips reading it.
					long gzippedLength = responseBody.contentLength();
					// Buffers the whole body in memory, so the log gets the complete text.
					source.request(Long.MAX_VALUE);
					Buffer buffer = source.buffer();
					Charset charset = Charset.forName("UTF-8");
					MediaType contentType = responseBody.contentType();
					if (contentType != null) {
						try {
							charset = contentType.charset(charset);
						} catch (UnsupportedCharsetException e) {
							// A null charset means an unsupported encoding was declared, so the
							// response text is left empty and not decoded wrongly.
							charset = null;
						}
					}
					if (gzippedLength != 0 && charset != null) {
						// Reads a clone so the original buffer is not consumed and Retrofit can
						// still parse the body afterwards.
						responseStr = buffer.clone().readString(charset);
					}
					// Marks non-200 responses in the log. For example, a 404 with body "x" is
					// logged as "code:404,x".
					if (response.code() != 200) {
						responseStr = "code:" + response.code() + "," + responseStr;
					}

					LogUtils.saveRequestLog(url, params.toString(), responseStr);
				}
				return response;
			}
		};
	}
}
