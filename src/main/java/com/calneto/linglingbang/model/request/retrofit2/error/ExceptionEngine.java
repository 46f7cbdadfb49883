/*
 * Maps any error from the request pipeline to an `ApiException` that carries a numeric code and a
 * readable message. Cache failures are recognized by their message text. Other errors are
 * classified by their exception type. `ERROR` holds the app's own codes, and server-side codes are
 * passed through unchanged.
 */
package com.calneto.linglingbang.model.request.retrofit2.error;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * api异常处理引擎
 */

public class ExceptionEngine {
	/** 权限错误 */
	public static final int UNAUTHORIZED = 401;
	/** 禁止访问 */
	private static final int FORBIDDEN = 403;
	/** 找不到 */
	private static final int NOT_FOUND = 404;
	/** 请求超时 */
	private static final int REQUEST_TIMEOUT = 408;
	/** 内部服务器错误 */
	private static final int INTERNAL_SERVER_ERROR = 500;
	/** 网关错误 */
	private static final int BAD_GATEWAY = 502;
	/** 服务不可用 */
	private static final int SERVICE_UNAVAILABLE = 503;
	/** 网关超时 */
	private static final int GATEWAY_TIMEOUT = 504;

	/**
	 * A null `e` matches no `instanceof` test and ends up as `ERROR.UNKNOWN`.
	 */
	public static ApiException handleException(Throwable e) {

		if (e != null) {
			String errorMessage = e.getMessage();

			// Checked before the type tests, so a cache-only miss is reported as
			// `GET_FROM_CACHE_ERROR` even though it also arrives as an `HttpException`. "504
			// Unsatisfiable Request (only-if-cached)" is the text OkHttp uses when it cannot
			// answer a cache-only request.
			if (errorMessage != null && (errorMessage.contains("504 Unsatisfiable Request (only-if-cached)") || errorMessage.contains("failed to rename"))) {
				return new ApiException(e, ERROR.GET_FROM_CACHE_ERROR);
			}
		}


		ApiException ex;
		// Any non-2xx response reaches this branch. The message includes the HTTP status, for
		// example "网络错误(500)".
		if (e instanceof HttpException) {             //HTTP错误
			HttpException httpException = (HttpException) e;
			ex = new ApiException(e, ERROR.HTTP_ERROR);
			ex.message = "网络错误" + "(" + httpException.code() + ")";
		} else if (e instanceof ServerException) {    //服务器返回的错误
			ServerException resultException = (ServerException) e;
			ex = new ApiException(resultException, resultException.code);
			ex.message = resultException.message;
		} else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
			ex = new ApiException(e, ERROR.PARSE_ERROR);
			ex.message = "解析错误";            //均视为解析错误
		} else if (e instanceof ConnectException || e instanceof UnknownHostException) {
			ex = new ApiException(e, ERROR.NETWORK_ERROR);
			ex.message = "连接失败";            //均视为网络错误
		} else if (e instanceof SocketTimeoutException) {
			ex = new ApiException(e, ERROR.NETWORK_ERROR);
			ex.message = "网络连接超时";
		} else {
			ex = new ApiException(e, ERROR.UNKNOWN);
			ex.message = "未知错误";          //未知错误
		}
		return ex;
	}

	/**
	 * Codes 1000 to 1003 are produced locally by `handleException`. The other codes come from the
	 * server or from the cache check.
	 */
	public static class ERROR {

		public static final int USER_ERR_40040 = 40040; // 未登录错误码
		public static final int USER_ERR_40041 = 40041; // 未绑定手机号
		public static final int TODAY_SIGNED = 50047; // 今日已签到
		/** Http请求出错，Response Code 不是200 */
		public static final int HTTP_ERROR = 1003;
		/** 未知错误 */
		public static final int UNKNOWN = 1000;
		/** 解析错误 */
		public static final int PARSE_ERROR = 1001;
		/** 网络错误 */
		public static final int NETWORK_ERROR = 1002;

		/**
		 * 获取缓存错误
		 */
		public static final int GET_FROM_CACHE_ERROR = 5040001;
	}
}
