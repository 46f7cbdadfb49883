/*
 * Unwraps the server's response envelope into its data, and turns failed results into a
 * `ServerException` for `ExceptionEngine` to map. For fresh network responses, it also passes the
 * server time to `TimeCorrectionTool`.
 */
package com.calneto.linglingbang.model.request.retrofit2.error;

import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.TimeCorrectionTool;

import rx.functions.Func1;

/**
 * 描述：服务器返回数据的response
 */
public class ServerResponseFunc<T> implements Func1<BaseResponse<T>, T> {

	private boolean mCache;

	/**
	 * 是否使用cache, 若使用cache,则系统时间不更新
	 * @param cache 是否cache
	 */
	public ServerResponseFunc(boolean cache) {
		mCache = cache;
	}

	/**
	 * 验证返回值是否正确,不正确则抛出异常
	 *
	 * @param tHttpResult 服务器返回的数据
	 */
	@Override
	public T call(BaseResponse<T> tHttpResult) {
		// 请求失败则抛出 ServerException；非缓存数据用服务器时间校正时间差
		if (!tHttpResult.isResult()) {
			// Thrown inside `map`, so `onErrorResumeNext` in `setSchedulers` catches it and
			// converts it to an `ApiException` carrying the same code and message.
			throw new ServerException(tHttpResult.getErrorCode(), tHttpResult.getErrorMessage());
		}

		if (!mCache) {
			TimeCorrectionTool.correctionTime(tHttpResult.getSystemTimeMillis());
		}

		return tHttpResult.getData();
	}
}
