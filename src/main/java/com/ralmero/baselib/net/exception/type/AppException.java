/*
 * Unchecked exception with a public code and message; the single-argument constructor defaults the
 * code to 4101, the AppException type ExceptionEngine uses.
 */
package com.ralmero.baselib.net.exception.type;

public class AppException extends RuntimeException{
    public int errorCode;
    public String message;

    public AppException(String msg) {
        super(msg);
        this.errorCode = 4101;
        this.message = msg;
    }
    public AppException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
        this.message = msg;
    }
}
