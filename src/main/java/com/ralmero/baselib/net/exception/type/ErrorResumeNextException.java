/*
 * Unchecked exception holding an error code, a message and a BaseResponse; nothing is passed to
 * the superclass, so getMessage() returns null.
 */
package com.ralmero.baselib.net.exception.type;

import com.ralmero.baselib.net.BaseResponse;

public class ErrorResumeNextException extends RuntimeException {
    public int errorCode;
    public String message;
    public BaseResponse response;

    public ErrorResumeNextException(int errorCode, String msg, BaseResponse response) {
        this.errorCode = errorCode;
        this.message = msg;
        this.response = response;
    }
}
