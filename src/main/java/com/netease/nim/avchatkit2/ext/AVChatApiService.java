/*
 * Declares the Retrofit endpoints used by the call screens: one for chat consumption and one for
 * anchor matching. Each returns an RxJava Observable that wraps its payload in BaseResponse, and
 * the presenters unwrap it.
 */
package com.netease.nim.avchatkit2.ext;

import com.netease.nim.avchatkit2.model.bean.MatchingResponseBean;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.net.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AVChatApiService {


    /**
     * All three arguments go out as query parameters of the GET request.
     */
    @GET("/paradisebj/api/messageConsumeWithNoble")
    Observable<BaseResponse<ChatConsumeResponse>> chatConsume(@Query("chatUid") long chatUid,
                                                              @Query("keys") String keys, @Query("chatId") String chatId);

    /**
     * The uid list is serialized as the POST body, not as query parameters.
     */
    @POST("/paradisebj/api/index/matching")
    Observable<BaseResponse<MatchingResponseBean>> getMatchingAnchor(@Body List<Long> uids);
}
