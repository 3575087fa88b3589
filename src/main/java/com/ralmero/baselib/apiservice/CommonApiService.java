/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation; each method
 * returns an RxJava Observable that sends its request when subscribed. Most responses arrive in a
 * BaseResponse envelope whose type argument is the payload: Void where only the envelope matters,
 * Object where the payload is left untyped. Paths that begin with a slash replace any path on the
 * Retrofit base URL. The one relative path resolves under the base URL, and the @Url methods take
 * a complete address on each call.
 */
package com.ralmero.baselib.apiservice;

import com.ralmero.baselib.entity.AVChatSwitchStatusBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.AvChatTokenResponseBean;
import com.ralmero.baselib.entity.BeautyShowResponseBean;
import com.ralmero.baselib.entity.BlackStateBean;
import com.ralmero.baselib.entity.ChatCoinConfigBean;
import com.ralmero.baselib.entity.ConsumeBeautyRequestBean;
import com.ralmero.baselib.entity.ConsumePackRequestBean;
import com.ralmero.baselib.entity.CreateGameReqBean;
import com.ralmero.baselib.entity.CreateGameResBean;
import com.ralmero.baselib.entity.DiamondConfigBean;
import com.ralmero.baselib.entity.GameMatchResponse;
import com.ralmero.baselib.entity.GameResultBean;
import com.ralmero.baselib.entity.InstructionBean;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.entity.MyPackBean;
import com.ralmero.baselib.entity.NormalQuestionResponseBean;
import com.ralmero.baselib.entity.PrepConfigBean;
import com.ralmero.baselib.entity.PropConsumeRequestBean;
import com.ralmero.baselib.entity.PropConsumeResBean;
import com.ralmero.baselib.entity.RechargeDetailResponseBean;
import com.ralmero.baselib.entity.SaveLogRequestBean;
import com.ralmero.baselib.entity.UploadResult;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.entity.UserImIdResponse;
import com.ralmero.baselib.entity.VipConfigBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;
import com.ralmero.baselib.net.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonApiService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    @GET("/paradisebj/api/chat/privateConsume")
    Observable<BaseResponse<Void>> privateConsume(@Query("privateId") long privateId);

    /**
     * The only path without a leading slash, so it resolves relative to the base URL's own path
     * instead of the host root.
     */
    @GET("api.json")
    Observable<BaseResponse<PrepConfigBean>> getOriginalUrl();

    /**
     * This and the next two methods decode into the same UserDetailBean, looked up by uid, imId or
     * yxId respectively.
     */
    @GET("/paradisebj/api/user/getOtherUserInfo")
    Observable<BaseResponse<UserDetailBean>> getUserDetailByUid(@Query("uid") long uid);

    @GET("/paradisebj/api/user/getOtherUserInfoForImId")
    Observable<BaseResponse<UserDetailBean>> getUserDetailByImId(@Query("imId") long imId);

    @GET("/paradisebj/api/user/getOtherUserInfoForYxId")
    Observable<BaseResponse<UserDetailBean>> getUserDetailByYxId(@Query("yxId") String yxId);

    @GET("/paradisebj/api/index/answer")
    Observable<BaseResponse<NormalQuestionResponseBean>> sendNormalQuestion(@Query("kfId") long kfId, @Query("questionId") int questionId);

    /**
     * The two static headers go with every upload; the target address comes from the url argument,
     * and the caller picks the body's media type when building the RequestBody.
     */
    @Headers({
            "ObjectDir: im_chat_images",
            "BucketName: jiaoyousources"
    })
    @POST
    Observable<BaseResponse<UploadResult>> uploadLog(@Url String url, @Body RequestBody body);

    /**
     * Sends both the target and the source IM id as query parameters.
     */
    @GET("/paradisebj/api/chat/blackType")
    Observable<BaseResponse<BlackStateBean>> getBlackState(@Query("aimImId") long aimImId, @Query("srcImId") long srcImId);

    /**
     * gifts
     */
    @GET("/paradisebj/api/getLuckyPropList")
    Observable<BaseResponse<List<ZhiLiaoGiftBean>>> getGiftList();

    @GET("/paradisebj/api/user/getUserInfo")
    Observable<BaseResponse<MineResponseBean>> getUserInfo();

    /**
     * Unlike most paths here this one sits outside the /paradisebj/api prefix, as does
     * saveUserLog.
     */
    @GET("/chat/yx/getToken")
    Observable<BaseResponse<AvChatTokenResponseBean>> getAvChat2Token();

    @GET("/paradisebj/api/getImId")
    Observable<BaseResponse<UserImIdResponse>> getImId();

    @POST("/paradisebj/api/useLuckyProp")
    Observable<BaseResponse<PropConsumeResBean>> propConsume(@Body PropConsumeRequestBean bean);

    /**
     * The payload is typed as Object, so callers get whatever the converter produces for it.
     */
    @POST("/paradisebj/api/usePackageProp")
    Observable<BaseResponse<Object>> consumePackProp(@Body ConsumePackRequestBean bean);


    @POST("/paradisebj/api/recharge/seeFaceWithNoble")
    Observable<BaseResponse<Object>> consumeBeauty(@Body ConsumeBeautyRequestBean bean);

    /**
     * The list of target IM ids is sent whole as the request body, serialized by the configured
     * converter.
     */
    @POST("/paradisebj/api/game/match")
    Observable<BaseResponse<GameMatchResponse>> gameMatch(@Body List<Long> aimImIdList);

    @POST("/paradisebj/api/game/victory")
    Observable<BaseResponse<Object>> reportGameResult(@Body GameResultBean bean);

    @POST("/paradisebj/api/game/createGoBangGame")
    Observable<BaseResponse<CreateGameResBean>> createGomokuGame(@Body CreateGameReqBean bean);

    /**
     * The Java parameter is named uid, but it goes out as the acceptId query parameter.
     */
    @GET("/paradisebj/api/getCommandList")
    Observable<BaseResponse<List<InstructionBean>>> getInstruction(@Query("acceptId") long uid);

    /**
     * Both this and getGuizuConfig decode into VipConfigBean, from different paths.
     */
    @GET("/paradisebj/api/recharge/vipList")
    Observable<BaseResponse<VipConfigBean>> getVipConfig();

    @GET("/paradisebj/api/recharge/getDiamondEvents")
    Observable<BaseResponse<DiamondConfigBean>> getDiamondEvents();

    @GET("/paradisebj/api/chat/seeFaceButton")
    Observable<BaseResponse<BeautyShowResponseBean>> getBeautyShow();

    @GET("/paradisebj/api/recharge/nobleList")
    Observable<BaseResponse<VipConfigBean>> getGuizuConfig();

    /**
     * Three calls share RechargeDetailResponseBean: this one, getGiftContentGuizu and
     * getCoinGiftContent.
     */
    @GET("/paradisebj/api/recharge/giftContent")
    Observable<BaseResponse<RechargeDetailResponseBean>> getGiftContent();

    @GET("/paradisebj/api/recharge/nobleGiftContent")
    Observable<BaseResponse<RechargeDetailResponseBean>> getGiftContentGuizu();

    @GET("/paradisebj/api/getPackageList")
    Observable<BaseResponse<List<MyPackBean>>> getMyPackList();

    /**
     * Both booking calls pass the chosen event id as a string query parameter; the WeChat and
     * Alipay responses use separate beans.
     */
    @GET("/paradisebj/api/recharge/wechatBooking")
    Observable<BaseResponse<WechatBookingResponseBean>> wechatBooking(@Query("eventId") String eventId);

    @GET("/paradisebj/api/recharge/nativeZfbBooking")
    Observable<BaseResponse<AlipayBookingResponseBean>> alipayBooking(@Query("eventId") String eventId);

    @GET("/paradisebj/api/recharge/getChatCoinEvents")
    Observable<BaseResponse<ChatCoinConfigBean>> getChatCoinEvents();

    @GET("/paradisebj/api/recharge/chatCoinGiftContent")
    Observable<BaseResponse<RechargeDetailResponseBean>> getCoinGiftContent();

    @GET("/paradisebj/api/getCallSwitchStatus")
    Observable<BaseResponse<AVChatSwitchStatusBean>> getAVChatSwitchStatus(@Query("yxId") String yxId);

    /**
     * Void payload: the caller learns only the envelope's outcome.
     */
    @POST("/api/saveUserLog")
    Observable<BaseResponse<Void>> saveUserLog(@Body SaveLogRequestBean saveLogRequestBean);

}
