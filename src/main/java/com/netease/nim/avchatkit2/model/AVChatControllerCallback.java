/*
 * Reports an asynchronous result: onSuccess with data, or onFailed with code and message.
 */
package com.netease.nim.avchatkit2.model;

public interface AVChatControllerCallback<T> {
    void onSuccess(T data);
    void onFailed(int code,String errorMsg);
}
