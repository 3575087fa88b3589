/*
 * Gson-mapped envelope of status, msg, generic data and token; CODE_SUCCESS names status 0, and
 * @Keep stops shrinking from renaming the fields Gson maps by name.
 */
package com.ralmero.baselib.net;

import androidx.annotation.Keep;

/**
 * @description 服务端接口相应数据
 */
@Keep
public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 0;

    public int status;
    public String msg;
    public T data;
    public String token;
}
