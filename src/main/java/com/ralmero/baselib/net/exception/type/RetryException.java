/*
 * Unchecked exception whose message is also kept in a public field, which getRetryMessage returns.
 */
package com.ralmero.baselib.net.exception.type;

public class RetryException extends RuntimeException {
    public String message;
    public RetryException(String msg){
        super(msg);
        this.message = msg;
    }
    public String getRetryMessage(){
        return message;
    }
}
