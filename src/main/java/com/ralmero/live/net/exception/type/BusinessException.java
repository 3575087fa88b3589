/*
 * Unchecked error that holds a numeric code and its message in public fields as well as in the
 * superclass message.
 */
package com.ralmero.live.net.exception.type;

public class BusinessException extends RuntimeException {
    public int code;
    public String message;

    public BusinessException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.code = errorCode;
        this.message = errorMsg;
    }
}
