package com.ralmero.live.bean;

import com.ralmero.live.net.BaseResponse;

/**
 * Payload that wraps a list or object one level deeper: {"data": ...}.
 */
public class BaseData<T> extends BaseResponse.ErrorResponse {

    private T data;

    public T getData() {
        return data;
    }
}
