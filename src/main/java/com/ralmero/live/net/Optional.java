/*
 * Null-tolerant holder for a response payload that can also carry an error code and message, set
 * after construction.
 */
package com.ralmero.live.net;

import androidx.annotation.Nullable;

import java.util.NoSuchElementException;

public class Optional<M> {
    /**
     * value is fixed at construction, while errorContain stays null until setErrorContain is
     * called.
     */
    public final M value;
    public ErrorContain errorContain;

    public Optional(@Nullable M value) {
        this.value = value;
    }

    /**
     * Strict access that throws NoSuchElementException when empty; use getNullable, or check
     * isEmpty first, when null is possible.
     */
    public M getValue(){
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public ErrorContain getErrorContain(){
        return errorContain;
    }

    public M getNullable(){
        return value;
    }


    public boolean isEmpty(){
        return value == null;
    }


    public void setErrorContain(ErrorContain errorContain){
        this.errorContain = errorContain;
    }

    /**
     * Mutable pair of an integer code and a message; the one-argument constructor leaves message
     * null.
     */
    public static class ErrorContain{
        public int    code;
        public String message;

        public ErrorContain(int code){
            this.code = code;
        }

        public ErrorContain(int code, String message){
            this.code = code;
            this.message = message;
        }

        public int getCode(){
            return code;
        }
        public String getMessage(){
            return message;
        }

        public void setCode(int code){
            this.code = code;
        }

        public void setMessage(String message){
            this.message = message;
        }
    }





}
