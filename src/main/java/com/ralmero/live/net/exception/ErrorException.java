/*
 * Checked exception that wraps a cause together with an error category and with code and message
 * fields that its creator fills in.
 */
package com.ralmero.live.net.exception;

public class ErrorException extends Exception {


    public int errorType;
    public int code;
    public String message;


    /**
     * Leaves code at 0 and message null until the caller assigns them.
     */
    public ErrorException(Throwable throwable, int errorType) {
        super(throwable);
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return "ErrorException{" +
                "type=" + errorType +
                ", msg='" + message + '\'' +
                ", code=" + code +
                '}';
    }
}
