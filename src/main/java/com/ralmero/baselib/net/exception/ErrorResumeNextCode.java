/*
 * Enum whose single constant stores the integer 1007 in its public code field.
 */
package com.ralmero.baselib.net.exception;

public enum ErrorResumeNextCode {
    CODE_1006(1007);

    ErrorResumeNextCode(int code) {
        this.code = code;
    }

    public int code;
}
