/*
 * Generic envelope for the JSON fields code, msg and data, with data parsed into the type argument
 * T.
 */
package com.ralmero.live.net;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class BaseResponseWithNoErrorCheck<T> {

    public static final int CODE_SUCCESS       =  0;
    public static final int INNER_CODE_SUCCESS =  200;

    /**
     * [网络请求状态码]
     */
    public int    code;
    public String msg;

    @SerializedName("data")
    public T data;

    /**
     * [转换为可选类型 但ErrorResponse需每个网络请求自己处理 此工具类未做通用处理]
     */
    public Optional<T> transform(){
        // Wraps data as it is; a null data gives an empty Optional whose getValue throws.
        return new Optional<>(data);
    }


}
