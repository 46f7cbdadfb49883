// Stand-in for xUtils 2 (not served by any registry): a failed HTTP request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
