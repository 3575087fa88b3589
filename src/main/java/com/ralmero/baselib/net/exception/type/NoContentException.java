/*
 * Unchecked exception carrying a public error code and message; the message also goes to the
 * superclass.
 */
package com.ralmero.baselib.net.exception.type;

public class NoContentException extends RuntimeException {
    public int errorCode;
    public String message;

    public NoContentException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
        this.message = msg;
    }
}
