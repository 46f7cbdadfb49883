/*
 * Exception carrying an int code and a public message field. getMessage returns that field, which
 * stays null until assigned.
 */
package com.calneto.linglingbang.model.request.retrofit2.error;

/**
 * 交给订阅者的异常: 错误码及给用户看的信息
 */
public class ApiException extends Exception {
    private final int code;
    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
