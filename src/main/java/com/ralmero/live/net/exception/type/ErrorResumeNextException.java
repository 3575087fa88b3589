/*
 * Unchecked error carrying a code, a message and a BaseResponse.ErrorResponse. The message goes
 * only into the public field, because nothing is passed to the RuntimeException constructor, so
 * getMessage() returns null.
 */
package com.ralmero.live.net.exception.type;

import com.ralmero.live.net.BaseResponse;

public class ErrorResumeNextException extends RuntimeException {
    public int code;
    public String message;
    public BaseResponse.ErrorResponse errorResponse;

    public ErrorResumeNextException(int errorCode, String errorMsg,BaseResponse.ErrorResponse errorResponse) {
        this.code = errorCode;
        this.message = errorMsg;
        this.errorResponse = errorResponse;
    }

}
