/*
 * Enum whose single constant carries an integer in its public code field.
 */
package com.ralmero.live.net.exception;

public enum ErrorResumeNextCode {
    CODE_1006(1007);

    public int code;

    ErrorResumeNextCode(int code){

        this.code = code;

    }

}
