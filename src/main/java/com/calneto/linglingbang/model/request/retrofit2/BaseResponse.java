/*
 * Wraps each server reply in one generic shape: a result flag, an error code and message, a server
 * date and time, and a payload of type T. cloneWithData builds a new response that keeps the
 * status fields but carries a different payload, possibly of another type, and leaves the original
 * unchanged.
 */
package com.calneto.linglingbang.model.request.retrofit2;

/**
 * 服务器返回数据的统一格式: 是否成功、错误码与信息、服务器时间和数据
 */
public class BaseResponse<T> {
    /**
     * Primitive boolean, so an object whose result is never set reads false.
     */
    private boolean result;
    private int errorCode;
    private String errorMessage;
    /**
     * systemDate and systemTimeMillis are stored separately, and nothing keeps the two consistent.
     */
    private String systemDate;
    private long systemTimeMillis;
    private T data;

    /**
     * 复制除数据外的各项, 换上新的数据
     */
    public <D> BaseResponse<D> cloneWithData(D data) {
        // A fresh object is created so the original keeps its own data. Only references are
        // copied, so errorMessage and systemDate are the same String instances in both.
        BaseResponse<D> response = new BaseResponse<D>();
        response.setResult(result);
        response.setErrorCode(errorCode);
        response.setErrorMessage(errorMessage);
        response.setSystemDate(systemDate);
        response.setSystemTimeMillis(systemTimeMillis);
        // This stores the method argument, not this.data. A null argument gives a response whose
        // data is null.
        response.setData(data);
        return response;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    public long getSystemTimeMillis() {
        return systemTimeMillis;
    }

    public void setSystemTimeMillis(long systemTimeMillis) {
        this.systemTimeMillis = systemTimeMillis;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
