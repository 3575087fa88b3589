/*
 * Checked exception holding a category in errorType, plus errorCode and message that callers
 * assign after construction; getMessage() returns the cause's text, not message.
 */
package com.ralmero.baselib.net.exception;

public class ErrorException extends Exception {
    public int errorType;
    public int errorCode;
    public String message;

    public ErrorException(Throwable cause, int errorType) {
        super(cause);
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return "ErrorException{" +
                "type=" + errorType +
                ", msg='" + message + '\'' +
                ", code=" + errorCode +
                '}';
    }
}
