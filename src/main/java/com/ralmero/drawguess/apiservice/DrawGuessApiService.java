/*
 * Retrofit interface for the game's two server calls: a POST that sends a list of names to fetch
 * keywords, and a GET that charges for a chat message. Each call returns an RxJava Observable of a
 * BaseResponse wrapper, and the presenters subscribe to it.
 */
package com.ralmero.drawguess.apiservice;

import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.drawguess.bean.KeyWordResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DrawGuessApiService {

    /**
     * 获取游戏关键词
     *
     * @return Observable
     */
    @POST("/paradisebj/api/game/gameWords")
    Observable<BaseResponse<KeyWordResponse>> getGuessKeyWords(
            @Body List<String> names
    );
    /**
     * 聊天界面-发送消息扣除金币
     * @param chatUid 对方的uid
     * @param keys 关键字段
     * @param chatId 聊天id
     */
    @GET("/paradisebj/api/messageConsumeWithNoble")
    Observable<BaseResponse<ChatConsumeResponse>> chatConsume(
            @Query("chatUid") long chatUid,
            @Query("keys") String keys,
            @Query("chatId") String chatId
    );
}
