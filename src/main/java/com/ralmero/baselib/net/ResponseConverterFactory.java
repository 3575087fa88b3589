/*
 * Retrofit converter factory that hands every response body type to GsonResponseBodyConverter with
 * one shared Gson, and declines request bodies.
 */
package com.ralmero.baselib.net;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConverterFactory extends Converter.Factory {

    public final Gson gson;

    /**
     * serializeNulls makes this Gson write null fields when serializing; parsing is unaffected.
     */
    public static ResponseConverterFactory createDefault() {
        return create(new GsonBuilder().serializeNulls().create());
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    public ResponseConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The base Factory returns null here, so Retrofit asks later factories to convert request
        // bodies.
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns a converter for every type and never null, so any factory added after this one
        // is never asked about response bodies.
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
