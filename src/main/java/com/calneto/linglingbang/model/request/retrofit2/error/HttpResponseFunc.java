/*
 * Used as the last step in `setSchedulers`: it replaces any error in the stream with its
 * `ApiException` form.
 */
package com.calneto.linglingbang.model.request.retrofit2.error;

import rx.Observable;
import rx.functions.Func1;

public class HttpResponseFunc<T> implements Func1<Throwable, Observable<T>> {

	@Override
	public Observable<T> call(Throwable t) {
		return Observable.error(ExceptionEngine.handleException(t));
	}
}
