/*
 * Holds a possibly null result value plus an ErrorContain that can be attached after construction.
 * Callers test isEmpty or use getOrThrow, which throws NoSuchElementException when value is null,
 * instead of checking for null themselves.
 */
package com.ralmero.baselib.net;

import androidx.annotation.Nullable;

import java.util.NoSuchElementException;

/**
 * @description: 可选的
 */
public class Optional<M> {

    public final M value; //请求结果数据
    /**
     * Not set by the constructor; stays null until setError is called.
     */
    public ErrorContain error; //遇到的异常信息

    public Optional(@Nullable M value) {
        this.value = value;
    }

    public M getOrThrow() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public ErrorContain getError() {
        return error;
    }

    public M getValue() {
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public void setError(ErrorContain error) {
        this.error = error;
    }

    /**
     * Error code with an optional message; the one-argument constructor leaves message null.
     */
    public static class ErrorContain {
        public int code;
        public String message;

        public ErrorContain(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ErrorContain(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
