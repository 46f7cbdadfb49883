/*
 * Generic response envelope; isSuccess is true only for code 200, and data is typed by T.
 */
package com.calneto.linglingbang.activity.pelvador.request;

/**
 * 直播平台接口的返回格式：{"code":200,"msg":"...","data":{...}}
 */
public class BaseResponseForPelvador<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
