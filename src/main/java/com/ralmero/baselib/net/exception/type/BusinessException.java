/*
 * Unchecked exception with a public code and message; ExceptionEngine maps it to type 4100 and
 * keeps both.
 */
package com.ralmero.baselib.net.exception.type;

public class BusinessException extends RuntimeException {

    public int errorCode;
    public String message;

    public BusinessException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
        this.message = msg;
    }
}
