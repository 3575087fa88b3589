/*
 * Unchecked error with a public code and message; ServiceFactory.headerInterceptor throws it for
 * HTTP 204 responses.
 */
package com.ralmero.live.net.exception.type;

public class NoContentException extends RuntimeException {
    public NoContentException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.code = errorCode;
        this.message = errorMsg;
    }

    public int code;
    public String message;


}
