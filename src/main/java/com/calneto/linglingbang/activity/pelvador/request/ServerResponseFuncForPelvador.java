/*
 * RxJava mapping step that unwraps the envelope. A non-200 code is thrown as a ServerException
 * carrying the code and message; otherwise data is passed on, even when it is null.
 */
package com.calneto.linglingbang.activity.pelvador.request;

import com.calneto.linglingbang.model.request.retrofit2.error.ServerException;

import rx.functions.Func1;

/**
 * 验证直播平台接口返回值，失败则抛出 ServerException
 */
public class ServerResponseFuncForPelvador<T> implements Func1<BaseResponseForPelvador<T>, T> {

    @Override
    public T call(BaseResponseForPelvador<T> response) {
        if (!response.isSuccess()) {
            throw new ServerException(response.getCode(), response.getMsg());
        }
        return response.getData();
    }
}
