/*
 * Envelope of status, msg and data whose getOptional wraps data, so null data yields an Optional
 * that reports isEmpty.
 */
package com.ralmero.baselib.net;

import com.google.gson.annotations.SerializedName;

/**
 * @description 服务端接口相应数据(没有错误检测)
 */

public class BaseResponseWithNoErrorCheck<T> {

    public static final int CODE_FAIL = 1;
    public static final int HTTP_OK = 200;

    public int status;
    public String msg;
    @SerializedName("data")
    public T data;

    public Optional<T> getOptional() {
        return new Optional<>(data);
    }

}
