/*
 * Unchecked error carrying a message and an optional numeric code; the one-argument constructor
 * leaves the code at 0.
 */
package com.ralmero.live.net.exception.type;

public class AppException extends RuntimeException {
    public String message;
    public int code;

    public AppException(String message) {
        super(message);
        this.message = message;
    }

    public AppException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
