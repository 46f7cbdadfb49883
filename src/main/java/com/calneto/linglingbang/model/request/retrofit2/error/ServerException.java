/*
 * Unchecked exception holding a server error code and message. The message also goes to the
 * superclass.
 */
package com.calneto.linglingbang.model.request.retrofit2.error;

/**
 * 服务器返回 result 为 false 时抛出, 带服务器的错误码和信息
 */
public class ServerException extends RuntimeException {
    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
