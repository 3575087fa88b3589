/*
 * Turns a Retrofit response body into the requested type with Gson, after first parsing the same
 * text as a BaseResponse.
 */
package com.ralmero.baselib.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * @description: Gson 的转换器    用于网络请求的返回值转换为需要的值
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    /**
     * value.string() reads the whole body once, so the text is held in a local and parsed twice
     * instead of reading the body again.
     */
    @Override
    public T convert(ResponseBody value) throws IOException {

        // 获取数据字符串
        String bytes = value.string();

        //将字符创成 gson类，并判断返回值
        BaseResponse returnBean = gson.fromJson(bytes, BaseResponse.class);

        if (returnBean != null && returnBean.data == null) {
            returnBean.data = new Object();
        }
        return gson.fromJson(
                bytes,
                type);
    }
}
