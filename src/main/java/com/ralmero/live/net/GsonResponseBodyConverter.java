/*
 * Retrofit converter that reads a response body and parses it with Gson, first as a raw
 * BaseResponse envelope and then into the requested type.
 */
package com.ralmero.live.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T extends BaseResponse.ErrorResponse> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read into one string because its stream can be consumed only once; both
        // parses below reuse this string.
        String responseString = value.string();

        // 解析出外层
        BaseResponse errorResponse = gson.fromJson(responseString, BaseResponse.class);

        // 内层为空 则new Object()
        if (errorResponse.data == null) {
            errorResponse.data = new Object();
        }

        // 解析出内层
        return gson.fromJson(responseString, type);
    }
}
