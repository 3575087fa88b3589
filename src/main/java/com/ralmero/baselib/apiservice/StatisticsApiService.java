/*
 * Two Retrofit GET calls report call and recharge statistics: every map entry becomes a query
 * parameter, and the response is left untyped.
 */
package com.ralmero.baselib.apiservice;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface StatisticsApiService {
    @GET("/api/chatApi")
    Observable<Object> statisticsCall(@QueryMap Map<String, String> params);

    @GET("/api/rechargeApi")
    Observable<Object> statisticsRecharge(@QueryMap Map<String, String> params);
}
