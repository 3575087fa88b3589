/*
 * Describes the app's HTTP backend as a Retrofit interface. Each method stands for one GET or
 * POST, and its annotations bind every argument to the request as a query parameter, a query map,
 * a path segment, a form field, a header or a body. Every method returns an RxJava Observable,
 * which sends the request only when something subscribes to it. Almost all responses are typed as
 * BaseResponse<T>, an envelope around the payload T; only openInstall returns the raw body as a
 * String. The methods share no state and need no call order among themselves, so any sequence,
 * such as sending a code before checking it, is up to the callers.
 */
package com.ralmero.yr.apiservice;

import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.ChannelContentBean;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.entity.GameBannerBean;
import com.ralmero.baselib.entity.GameChannelBean;
import com.ralmero.baselib.entity.GameConfigBean;
import com.ralmero.baselib.entity.GameListBean;
import com.ralmero.baselib.entity.GiftConfigBean;
import com.ralmero.baselib.entity.PlayUserInfo;
import com.ralmero.baselib.entity.UserAlbumResponseBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.yr.bean.AcceptAppointmentBean;
import com.ralmero.yr.bean.AccountConsumeBean;
import com.ralmero.yr.bean.AccountConsumeRequestBean;
import com.ralmero.yr.bean.AddressBean;
import com.ralmero.yr.bean.AppointmentListBean;
import com.ralmero.yr.bean.AvatarStatusBean;
import com.ralmero.yr.bean.BindCardReqBean;
import com.ralmero.yr.bean.BindPhoneRequestBean;
import com.ralmero.yr.bean.BottleNumberBean;
import com.ralmero.yr.bean.CheckUpdateResponseBean;
import com.ralmero.yr.bean.ChooseTagBean;
import com.ralmero.yr.bean.CommandListBean;
import com.ralmero.yr.bean.CommandStoreListBean;
import com.ralmero.yr.bean.CommentDynamicRequestBean;
import com.ralmero.yr.bean.DaShanBean;
import com.ralmero.yr.bean.DateDetailResponse;
import com.ralmero.yr.bean.DateMsgResponseBean;
import com.ralmero.yr.bean.DownloadZLBean;
import com.ralmero.yr.bean.DynamicDetailBean;
import com.ralmero.yr.bean.DynamicItemBean;
import com.ralmero.yr.bean.DynamicMsgResponseBean;
import com.ralmero.yr.bean.EditCommandRequest;
import com.ralmero.yr.bean.EvaluationWordBean;
import com.ralmero.yr.bean.FemaleBannerBean;
import com.ralmero.yr.bean.FindAccountRequestBean;
import com.ralmero.yr.bean.FindAccountResponse;
import com.ralmero.yr.bean.FriendRecommendBean;
import com.ralmero.yr.bean.FuliVideoListResponseBean;
import com.ralmero.yr.bean.GameBean;
import com.ralmero.yr.bean.GoDateRequestBean;
import com.ralmero.yr.bean.GomokuRankBean;
import com.ralmero.yr.bean.HSLXBean;
import com.ralmero.yr.bean.HSLXDetailBean;
import com.ralmero.yr.bean.HSLXListBean;
import com.ralmero.yr.bean.HopeBean;
import com.ralmero.yr.bean.IdentityAuthNoticeBean;
import com.ralmero.yr.bean.IncomeRulesBean;
import com.ralmero.yr.bean.LastDayBean;
import com.ralmero.yr.bean.LevelInfoResponseBean;
import com.ralmero.yr.bean.LoginRequestBean;
import com.ralmero.yr.bean.MaleBannerBean;
import com.ralmero.yr.bean.MatchListBean;
import com.ralmero.yr.bean.MsgPageTipBean;
import com.ralmero.yr.bean.MsgPetInfoBean;
import com.ralmero.yr.bean.MyAlbumBean;
import com.ralmero.yr.bean.MyBeansDetailBean;
import com.ralmero.yr.bean.MyBeansStatisticsBean;
import com.ralmero.yr.bean.MyDateBean;
import com.ralmero.yr.bean.MyIncomeItemBean;
import com.ralmero.yr.bean.MyIncomeStatisticsBean;
import com.ralmero.yr.bean.MyOrderBean;
import com.ralmero.yr.bean.MyOrderDetailBean;
import com.ralmero.yr.bean.MyTaskBean;
import com.ralmero.yr.bean.MyWithDrawBean;
import com.ralmero.yr.bean.NicknameBean;
import com.ralmero.yr.bean.NoticeBean;
import com.ralmero.yr.bean.OpenInstallRequest;
import com.ralmero.yr.bean.PayFriendBean;
import com.ralmero.yr.bean.PeiWanTypeBean;
import com.ralmero.yr.bean.PetChatBean;
import com.ralmero.yr.bean.PetListRequest;
import com.ralmero.yr.bean.PetListResponse;
import com.ralmero.yr.bean.PrivatePicRequest;
import com.ralmero.yr.bean.PrivatePicResponse;
import com.ralmero.yr.bean.ProductDetailBean;
import com.ralmero.yr.bean.ProductListBean;
import com.ralmero.yr.bean.PublishDynamicRequestBean;
import com.ralmero.yr.bean.RechargeFeedbackResBean;
import com.ralmero.yr.bean.RechargeMsgContentBean;
import com.ralmero.yr.bean.RegisterBean;
import com.ralmero.yr.bean.RegisterRequestBean;
import com.ralmero.yr.bean.ReportRequestBean;
import com.ralmero.yr.bean.SaveAddressBean;
import com.ralmero.yr.bean.SaveEvaluationReqBean;
import com.ralmero.yr.bean.SaveUserAlbumRequestBean;
import com.ralmero.yr.bean.SaveZfbAccountRequestBean;
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.bean.SendGiftRequestBean;
import com.ralmero.yr.bean.SettingsBean;
import com.ralmero.yr.bean.ShopBatchPayRequestBean;
import com.ralmero.yr.bean.ShopBatchPayResponseBean;
import com.ralmero.yr.bean.ShowRechargeBindPhoneResBean;
import com.ralmero.yr.bean.SysMsgResponseBean;
import com.ralmero.yr.bean.TakeBottleResBean;
import com.ralmero.yr.bean.ThrowBottleReqBean;
import com.ralmero.yr.bean.TypeBean;
import com.ralmero.yr.bean.UnreadBean;
import com.ralmero.yr.bean.UpdateHSRequestBean;
import com.ralmero.yr.bean.UpdateUserInfoRequestBean;
import com.ralmero.yr.bean.UpdateUserSiteRequestBean;
import com.ralmero.yr.bean.UploadIdentifyRequestBean;
import com.ralmero.yr.bean.UploadIdentifyVideoRequestBean;
import com.ralmero.yr.bean.XuanLiaoBean;
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;
import com.ralmero.yr.bean.ZhiLiaoCommonBean;
import com.ralmero.yr.bean.ZhiLiaoTagBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit.create builds the implementation of this interface. The base URL, the body converter
 * and the RxJava call adapter all come from the Retrofit instance that creates it, so the
 * annotations here fix only the method, path, headers and parameter binding. Paths that start with
 * "/" replace any path the base URL already has, while the three "api/verify..." paths have no
 * leading slash and resolve relative to it. Several methods map to the same request:
 * femaleBindPhone, maleBindPhone and rechargeBindPhone all POST the same body type to
 * bindPhoneForMan, so they differ only in name. Endpoints whose result type is Object or Void
 * leave the payload untyped or empty, and callers can read little beyond the envelope.
 */
public interface AppApiService {

    /**
     * 获取设置
     */
    @GET("/paradisebj/api/index/settings")
    Observable<BaseResponse<SettingsBean>> settings();

    /**
     * 启动
     *
     * @param ifFirst 1是 2否
     */
    @GET("/paradisebj/api/index/openApp")
    Observable<BaseResponse<Object>> openApp(@Query("ifFirst") int ifFirst);

    /**
     * 新用户注册
     */
    @POST("/paradisebj/api/userInfoRegister")
    Observable<BaseResponse<RegisterBean>> register(@Header("timeChat") String timeChat, @Body RegisterRequestBean body);

    /**
     * 登录
     */
    @POST("/paradisebj/api/userLogin")
    Observable<BaseResponse<RegisterBean>> userLogin(@Body LoginRequestBean body);

    /**
     * 发送验证码
     */
    @GET("/paradisebj/api/sendCode")
    Observable<BaseResponse<SendCodeBean>> sendCode(@Query("mobile") String mobile);

    /**
     * 校验验证码
     */
    @GET("/paradisebj/api/codeVerify")
    Observable<BaseResponse<Object>> codeVerify(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 添加黑名单
     *
     * @param type 1加入黑名单 2解除黑名单
     */
    @GET("/paradisebj/api/saveBlackRecord")
    Observable<BaseResponse<Object>> saveBlackRecord(@Query("blackUid") long blackUid, @Query("type") int type);

    /**
     * 获取等级页
     */
    @GET("/paradisebj/api/myGradeInfo/19")
    Observable<BaseResponse<LevelInfoResponseBean>> myGradeInfo();

    /**
     * 接听无操作用户电话
     */
    @GET("/paradisebj/api/chat/callFailToRemove")
    Observable<BaseResponse<Object>> callFailNotOnlineToService(@Query("toUid") long toUid);

    /**
     * 一键打招呼
     */
    @GET("/paradisebj/api/chat/sayHelloWithNoble")
    Observable<BaseResponse<DaShanBean>> daShan(@Query("toUid") long toUid, @Query("type") int type);

    /**
     * 用户拍照上传信息，推送。
     */
    @GET("/paradisebj/api/chat/detection")
    Observable<BaseResponse<Object>> uploadPicUrlToService(@Query("objectKey") String objectKey);

    /**
     * 获取轮播图
     */
    @GET("/paradisebj/api/index/getbannerList")
    Observable<BaseResponse<List<FemaleBannerBean>>> getBanner();

    /**
     * 关注/取消关注
     *
     * @param type  关注类型 1关注 2取消关注
     */
    @GET("/paradisebj/api/follow")
    Observable<BaseResponse<Object>> followUser(@Query("toUid") long toUid, @Query("type") int type);

    /**
     * 获取通话评价标签
     *
     * @param type 评价类型 0主播评价用户 1用户评价主播
     */
    @GET("/paradisebj/api/call/evaluationWord")
    Observable<BaseResponse<List<EvaluationWordBean>>> getEvaluationWord(@Query("type") int type);

    /**
     * 保存评价
     */
    @POST("/paradisebj/api/call/saveEvaluation")
    Observable<BaseResponse<Void>> saveEvaluation(@Body SaveEvaluationReqBean body);

    /**
     * 心动名片匹配列表
     */
    @GET("/paradisebj/api/index/mtList")
    Observable<BaseResponse<List<MatchListBean>>> getmtList();

    /**
     * 匹配列表
     */
    @GET("/paradisebj/api/playWith/pList")
    Observable<BaseResponse<List<AppointmentListBean>>> getPList(@QueryMap Map<String, String> query);

    /**
     * 更新个人资料
     */
    @POST("/paradisebj/api/user/updateUserInfo")
    Observable<BaseResponse<Object>> updateUserInfo(@Body UpdateUserInfoRequestBean body);

    /**
     * 获取个人信息
     *
     * @param yxId 指定更新网易账号，有则查看他人,没有查看自己
     */
    @GET("/paradisebj/api/user/getOtherUserInfoForYxId")
    Observable<BaseResponse<UserDetailBean>> getAnchorStatusByFid(@Query("yxId") String yxId);

    /**
     * 公告
     */
    @GET("/paradisebj/api/listAnnouncementConfigs")
    Observable<BaseResponse<List<NoticeBean>>> listAnnouncementConfigs();

    /**
     * 私信礼物赠送
     */
    @POST("/paradisebj/api/sendGift")
    Observable<BaseResponse<PrivatePicResponse>> sendGift(@Body SendGiftRequestBean body);

    /**
     * 自动私信打招呼
     */
    @GET("/paradisebj/api/chat/autoSayHello")
    Observable<BaseResponse<Void>> autoSayHello();

    /**
     * 举报用户
     */
    @POST("/paradisebj/api/reportUser")
    Observable<BaseResponse<Object>> reportUser(@Body ReportRequestBean body);

    /**
     * keys  ['','','1'] 例如发送一条语音 ['','','2']
     * chatUid 聊天的uid
     * chatId 网易ID
     * 判断消息内容是否违规，返回提示内容
     */
    @GET("/paradisebj/api/messageConsumeWithNoble")
    Observable<BaseResponse<ChatConsumeResponse>> chatConsume(@Query("chatUid") long chatUid, @Query("keys") String keys, @Query("chatId") String chatId);

    /**
     * 女性发送消息
     */
    @GET("/paradisebj/api/sendMessage")
    Observable<BaseResponse<Object>> femaleSendMsg(@Query("chatUid") long chatUid);

    /**
     * 账户消费
     */
    @POST("/paradisebj/api/recharge/accountConsumeWithNoble")
    Observable<BaseResponse<AccountConsumeBean>> accountConsume(@Body AccountConsumeRequestBean body);

    /**
     * 标签
     */
    @GET("/paradisebj/api/index/getIndexTabList")
    Observable<BaseResponse<List<ZhiLiaoTagBean>>> getZhiLiaoTag();

    /**
     * 选聊标签
     */
    @GET("/paradisebj/api/index/choose-tag")
    Observable<BaseResponse<List<ChooseTagBean>>> getChooseTags();

    /**
     * 广告位
     *
     * @param location 0首页 1直播间
     */
    @GET("/paradisebj/api/index/getAdBannerList")
    Observable<BaseResponse<List<MaleBannerBean>>> getMaleBanner(@Query("location") int location);

    /**
     * 女性用户标签列表
     */
    @GET("/paradisebj/api/index/getUserTagListForWoman")
    Observable<BaseResponse<List<ZhiLiaoAttentionBean>>> getZhiLiaoRelationList(@Query("relation") int relation, @Query("page") int page, @Query("size") int size);

    /**
     * 关注列表
     */
    @GET("/paradisebj/api/index/followList")
    Observable<BaseResponse<List<ZhiLiaoAttentionBean>>> getAttentionList(@Query("page") int page, @Query("size") int size);

    /**
     * 附近列表
     */
    @GET("/paradisebj/api/index/nearByList")
    Observable<BaseResponse<List<ZhiLiaoAttentionBean>>> getNearbyList(@Query("page") int page, @Query("size") int size);

    /**
     * Lists users for one tag, paged. It is the counterpart of getZhiLiaoRelationList, which pages
     * a relation instead of a tagId and returns ZhiLiaoAttentionBean items. All three ints go into
     * the query string, so tagId=3, page=1, size=20 sends GET
     * /paradisebj/api/index/getUserTagListForMan?tagId=3&page=1&size=20. A size of 0 or a page
     * past the end is still sent as given, because the interface checks no ranges. The items come
     * back as ZhiLiaoCommonBean, a different type from the woman-side list, so the two lists
     * cannot share an item type without conversion.
     */
    @GET("/paradisebj/api/index/getUserTagListForMan")
    Observable<BaseResponse<List<ZhiLiaoCommonBean>>> getZhiLiaoCommonList(@Query("tagId") int tagId, @Query("page") int page, @Query("size") int size);

    /**
     * 获取直播游戏
     */
    @GET("/paradisebj/api/live/play?liveCode=saas")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseResponse<GameBean>> getGame();

    /**
     * 获取剩余活动天数
     */
    @GET("/paradisebj/api/getEventRemainDays")
    Observable<BaseResponse<LastDayBean>> getEventRemainDays();

    /**
     * 获取公告
     */
    @GET("/paradisebj/api/live/plat/broadcastList")
    Observable<BaseResponse<List<String>>> getNoticeList();

    /**
     * 获取动态列表
     */
    @GET("/paradisebj/api/dynamic/listV104")
    Observable<BaseResponse<List<DynamicItemBean>>> getDynamicList();

    /**
     * 获取个人动态列表
     */
    @GET("/paradisebj/api/user/myDynamicList")
    Observable<BaseResponse<List<DynamicItemBean>>> getMyDynamicList(@Query("page") int page);

    /**
     * 动态点赞
     *
     * @param type 0取消点赞 1点赞
     * @param id   动态id
     */
    @GET("/paradisebj/api/dynamic/praise")
    Observable<BaseResponse<Void>> praiseDynamic(@Query("type") int type, @Query("id") int id);

    /**
     * 删除动态
     */
    @POST("/paradisebj/api/user/delete/dynamic/{dynamicId}")
    Observable<BaseResponse<Void>> deleteDynamic(@Path("dynamicId") int dynamicId);

    /**
     * 发布动态
     */
    @POST("/paradisebj/api/dynamic/pushWithNoble")
    Observable<BaseResponse<Void>> publishDynamic(@Body PublishDynamicRequestBean body);

    /**
     * 获取动态详情
     */
    @GET("/paradisebj/api/dynamic/details")
    Observable<BaseResponse<DynamicDetailBean>> getDynamicDetail(@Query("id") int id);

    /**
     * 评论动态
     */
    @POST("/paradisebj/api/dynamic/comment/pushWithNoble")
    Observable<BaseResponse<Void>> commentDynamic(@Body CommentDynamicRequestBean body);

    /**
     * 获取支付好友
     *
     * @param nickname 昵称
     */
    @GET("/paradisebj/api/shop/getPayFriends")
    Observable<BaseResponse<List<PayFriendBean>>> getPayFriends(@Query("nickname") String nickname);

    /**
     * 保存收货地址
     */
    @POST("/shop/api/saveAddressInfo")
    Observable<BaseResponse<Object>> saveAddress(@Body SaveAddressBean body);

    /**
     * 引流联系客服
     * 我的页面联系客服
     */
    @GET("/paradisebj/api/channel/contactMe")
    Observable<BaseResponse<String>> callMe(@Query("channelOwnerId") String channelOwnerId);

    /**
     * 获取地址列表
     */
    @GET("/shop/api/getAddressList")
    Observable<BaseResponse<List<AddressBean>>> getAddressList();

    /**
     * 获取渠道内容
     */
    @GET("/paradisebj/api/channel/contents")
    Observable<BaseResponse<ArrayList<ChannelContentBean>>> getChannelContent(@Query("channelId") String channelId);

    /**
     * 获取渠道类型
     */
    @GET("/paradisebj/api/channel/types")
    Observable<BaseResponse<ArrayList<GameChannelBean>>> getChannelType();

    /**
     * 获取消息页弹窗提示
     */
    @GET("/paradisebj/api/index/window")
    Observable<BaseResponse<MsgPageTipBean>> getMsgPageTip();

    /**
     * 查找账号
     */
    @POST("/paradisebj/api/updateUserAccountDivertRecord")
    Observable<BaseResponse<FindAccountResponse>> findAccount(@Body FindAccountRequestBean body);

    /**
     * 查看主播相册
     */
    @GET("/paradisebj/api/user/otherAlbum")
    Observable<BaseResponse<UserAlbumResponseBean>> getOtherAlbum(@Query("uid") long userId);

    /**
     * 购买相册
     */
    @GET("/paradisebj/api/recharge/buy/albumListWithNoble")
    Observable<BaseResponse<Object>> buyAlbum(@Query("albumId") int albumId);

    /**
     * 上传聊天图片
     */
    @POST("/paradisebj/api/chat/privateMsg/save")
    Observable<BaseResponse<PrivatePicResponse>> privatePicSave(@Body PrivatePicRequest body);

    /**
     * 抛漂流瓶
     */
    @POST("/paradisebj/api/bottle/throwBottleWithNoble")
    Observable<BaseResponse<Object>> throwBottle(@Body ThrowBottleReqBean body);

    /**
     * 获取漂流瓶数量
     */
    @GET("/paradisebj/api/bottle/count")
    Observable<BaseResponse<BottleNumberBean>> getBottleNum();

    /**
     * 捡漂流瓶
     */
    @GET("/paradisebj/api/bottle/pickBottleWithNoble")
    Observable<BaseResponse<TakeBottleResBean>> getBottleInfo(@Query("type") int type);

    /**
     * 捡漂流瓶
     */
    @GET("/paradisebj/api/bottle/fastPickBottleWithNoble")
    Observable<BaseResponse<TakeBottleResBean>> getBottleFromTip(@Query("bottleId") long bottleId, @Query("type") int type);

    /**
     * 我的相册
     */
    @GET("/paradisebj/api/user/getUserAlbumList")
    Observable<BaseResponse<List<MyAlbumBean>>> getMyAlbum();

    /**
     * 上传身份认证资料
     */
    @POST("/paradisebj/api/auth/uploadUserAuth")
    Observable<BaseResponse<Object>> uploadIdentify(@Body UploadIdentifyRequestBean body);

    /**
     * 保存我的相册
     */
    @POST("/paradisebj/api/user/saveUserAlbum")
    Observable<BaseResponse<Void>> saveUserAlbum(@Body SaveUserAlbumRequestBean body);

    /**
     * 删除我的相册
     */
    @GET("/paradisebj/api/user/deleteUserAlbum")
    Observable<BaseResponse<Void>> deleteUserAlbum(@Query("ids") String id);

    /**
     * 分页查询系统消息
     */
    @GET("/paradisebj/api/sysMessageList")
    Observable<BaseResponse<List<SysMsgResponseBean>>> getSysMsgList(@Query("page") int page);

    /**
     * 分页查询动态消息
     */
    @GET("/paradisebj/api/dynamicMessageList")
    Observable<BaseResponse<List<DynamicMsgResponseBean>>> getDynamicMsgList(@Query("page") int page);

    /**
     * 分页查询充值消息
     */
    @GET("/paradisebj/api/rechargeMessageList")
    Observable<BaseResponse<List<RechargeMsgContentBean>>> getRechargeMsgList(@Query("page") int page);

    /**
     * 分页查询约会消息
     */
    @GET("/paradisebj/api/playMessageList")
    Observable<BaseResponse<List<DateMsgResponseBean>>> getDateMsgList(@Query("page") int page);

    /**
     * 获取未读消息数
     */
    @GET("/paradisebj/api/getNoReadCount")
    Observable<BaseResponse<UnreadBean>> getMsgUnread();

    /**
     * 更新消息状态
     *
     * @param type count类型 1系统消息 2动态消息 3充值消息 4约会消息
     */
    @GET("/paradisebj/api/updateMessageReadType")
    Observable<BaseResponse<Void>> updateMsgUnread(@Query("msgType") int type);

    /**
     * A GET with no parameters and an untyped Object payload. The request carries nothing from the
     * caller beyond what the bound client adds, and the response gives typed access only to the
     * BaseResponse envelope. It follows the same get/verify pairing as getPhoneBill and
     * verifyPhoneBill below, but nothing in this interface ties the two calls together, so any
     * order between them is kept only by the callers.
     */
    @GET("/paradisebj/api/getSexDoll")
    Observable<BaseResponse<Object>> getSexDoll();

    /**
     * The verify half of the pair above, with the same shape: no arguments and an untyped Object
     * payload. Because both methods take no input, nothing from a getSexDoll response is passed
     * back here. Whatever links the two calls must be held on the server side or in the client the
     * interface is bound to, not in these signatures.
     */
    @GET("/paradisebj/api/verifySexDoll")
    Observable<BaseResponse<Object>> verifySexDoll();

    /**
     * 领取福利
     */
    @GET("/paradisebj/api/activity/receiveWelfare")
    Observable<BaseResponse<GiftConfigBean>> receiveWelfare();

    /**
     * 选聊用户列表
     *
     * @param tagId 标签ID
     */
    @POST("/paradisebj/api/index/chooseUserList")
    Observable<BaseResponse<List<XuanLiaoBean>>> getXuanLiaoList(@Query("tagId") String tagId, @Body List<Integer> body);

    /**
     * 安装
     */
    @GET("/paradisebj/api/index/install")
    Observable<BaseResponse<Object>> appInstall();

    /**
     * 保存支付宝账号
     */
    @POST("/paradisebj/api/saveZfbInfo")
    Observable<BaseResponse<Void>> saveZfbInfo(@Body SaveZfbAccountRequestBean body);

    /**
     * 获取认证提示信息
     */
    @GET("/paradisebj/api/auth/getAuthInfos")
    Observable<BaseResponse<IdentityAuthNoticeBean>> getIdentityAuthNotice();

    /**
     * 男性重新绑定手机号
     */
    @POST("/paradisebj/api/reBindPhoneForMan")
    Observable<BaseResponse<FindAccountResponse>> reBindPhoneForMan(@Body FindAccountRequestBean body);

    /**
     * 上传认证视频资料
     */
    @POST("/paradisebj/api/auth/uploadVideoAuth")
    Observable<BaseResponse<Object>> uploadIdentifyVideo(@Body UploadIdentifyVideoRequestBean body);

    /**
     * 获取我的任务
     */
    @GET("/paradisebj/api/mission/getMissionList")
    Observable<BaseResponse<MyTaskBean>> getMyTask();

    /**
     * 获取自动打招呼列表
     */
    @GET("/paradisebj/api/chat/getAutoSayHelloUser")
    Observable<BaseResponse<List<FriendRecommendBean>>> getAutoSayHelloUser();

    /**
     * 领取权益
     */
    @POST("/paradisebj/api/rights/receiveRights")
    Observable<BaseResponse<String>> receiveRights();

    /**
     * 更新用户位置
     */
    @POST("/paradisebj/api/index/updateSite")
    Observable<BaseResponse<Object>> updateUserSite(@Body UpdateUserSiteRequestBean body);

    /**
     * 判断是否需要展示充值绑定手机号弹窗
     */
    @GET("/paradisebj/api/index/bindMobileWindows")
    Observable<BaseResponse<ShowRechargeBindPhoneResBean>> needShowRechargeBindPhone();

    /**
     * 女性绑定手机号
     */
    @POST("/paradisebj/api/bindPhoneForMan")
    Observable<BaseResponse<Object>> femaleBindPhone(@Body BindPhoneRequestBean body);

    /**
     * 男性绑定手机号
     */
    @POST("/paradisebj/api/bindPhoneForMan")
    Observable<BaseResponse<Object>> maleBindPhone(@Body BindPhoneRequestBean body);

    /**
     * 充值绑定手机号
     */
    @POST("/paradisebj/api/bindPhoneForMan")
    Observable<BaseResponse<Object>> rechargeBindPhone(@Body BindPhoneRequestBean body);

    /**
     * 检查版本
     */
    @GET("/paradisebj/api/index/checkVersion")
    Observable<BaseResponse<CheckUpdateResponseBean>> checkVersion();

    /**
     * 红豆详情
     *
     * @param size 每页数量
     */
    @Deprecated
    @GET("/paradisebj/api/getRedBeanConsumeList")
    Observable<BaseResponse<List<MyBeansDetailBean>>> getRedBeanConsumeList(@Query("page") int page, @Query("size") int size);

    /**
     * 红豆详情
     *
     * @param size 每页数量
     */
    @Deprecated
    @GET("/paradisebj/api/getRedBeanReceiveList")
    Observable<BaseResponse<List<MyBeansDetailBean>>> getRedBeanReceiveList(@Query("page") int page, @Query("size") int size);

    /**
     * 红豆统计
     */
    @Deprecated
    @GET("/paradisebj/api/getMyRedBeanStatistics")
    Observable<BaseResponse<MyBeansStatisticsBean>> getMyRedBeanStatistics();

    /**
     * 绿豆详情
     *
     * @param size 每页数量
     */
    @Deprecated
    @GET("/paradisebj/api/getGreenBeanConsumeList")
    Observable<BaseResponse<List<MyBeansDetailBean>>> getGreenBeanConsumeList(@Query("page") int page, @Query("size") int size);

    /**
     * 绿豆详情
     *
     * @param size 每页数量
     */
    @Deprecated
    @GET("/paradisebj/api/getGreenBeanReceiveList")
    Observable<BaseResponse<List<MyBeansDetailBean>>> getGreenBeanReceiveList(@Query("page") int page, @Query("size") int size);

    /**
     * 绿豆统计
     */
    @Deprecated
    @GET("/paradisebj/api/getMyGreenBeanStatistics")
    Observable<BaseResponse<MyBeansStatisticsBean>> getMyGreenBeanStatistics();

    /**
     * 收益详情
     *
     * @param size 每页数量
     */
    @GET("/paradisebj/api/getMyIncomeList")
    Observable<BaseResponse<List<MyIncomeItemBean>>> getMyIncomeList(@Query("page") int page, @Query("size") int size);

    /**
     * 收益统计
     */
    @GET("/paradisebj/api/getMyIncomeStatistics")
    Observable<BaseResponse<MyIncomeStatisticsBean>> getMyIncomeStatistics();

    /**
     * 获取商品列表
     */
    @GET("/shop/api/getGoodsList")
    Observable<BaseResponse<List<ProductListBean>>> getProduceList(@Query("page") int page);

    /**
     * 获取商品详情
     */
    @GET("/shop/api/getGoodsInfo")
    Observable<BaseResponse<ProductDetailBean>> getProductDetail(@Query("id") long id);

    /**
     * 获取收益规则
     */
    @GET("/paradisebj/api/incomeRule")
    Observable<BaseResponse<List<IncomeRulesBean>>> getIncomeRules();

    /**
     * 提现
     */
    @GET("/paradisebj/api/withdrawForBank")
    Observable<BaseResponse<Void>> withdraw(@Query("diamond") int diamond, @Query("id") long id);

    /**
     * 微信支付下单
     */
    @GET("/shop/api/wxBooking")
    Observable<BaseResponse<WechatBookingResponseBean>> wxPayShop(@QueryMap Map<String, String> bean);

    /**
     * 支付宝支付下单
     */
    @GET("/shop/api/zfbBooking")
    Observable<BaseResponse<AlipayBookingResponseBean>> alipayShop(@QueryMap Map<String, String> bean);

    /**
     * 订单列表
     * 1未发货 2已发货
     */
    @GET("/shop/api/getOrderList")
    Observable<BaseResponse<List<MyOrderBean>>> getMyOrderList(@Query("sendStatus") int sendStatus, @Query("page") int page);

    /**
     * 订单详情
     */
    @GET("/shop/api/getOrderInfo")
    Observable<BaseResponse<MyOrderDetailBean>> getMyOrderDetail(@Query("id") long id);

    /**
     * 批量提交订单
     */
    @POST("/shop/api/orderBatch")
    Observable<BaseResponse<List<ShopBatchPayResponseBean>>> orderBatch(@Body ShopBatchPayRequestBean body);

    /**
     * 获取提现详情
     */
    @GET("/paradisebj/api/getWithdrawInfoForBank")
    Observable<BaseResponse<MyWithDrawBean>> getWithdrawInfo();

    /**
     * 获取话费
     */
    @GET("/paradisebj/api/getPhoneBill")
    Observable<BaseResponse<Object>> getPhoneBill();

    /**
     * 校验话费
     */
    @GET("/paradisebj/api/verifyPhoneBill")
    Observable<BaseResponse<Object>> verifyPhoneBill();

    /**
     * 绑定银行卡
     */
    @POST("/paradisebj/api/saveBankCard")
    Observable<BaseResponse<Object>> bindCard(@Body BindCardReqBean body);

    /**
     * 获取应用下载地址
     */
    @GET("/paradisebj/api/women/download/app")
    Observable<BaseResponse<DownloadZLBean>> downloadZlApk();

    /**
     * 游戏配置
     */
    @GET("/paradisebj/api/live/plat/gameConfig")
    Observable<BaseResponse<GameConfigBean>> getGameConfig();

    /**
     * 游戏列表
     */
    @GET("/paradisebj/api/live/plat/gameList")
    Observable<BaseResponse<List<GameListBean>>> getGameList();

    /**
     * 游戏广告列表
     */
    @GET("/paradisebj/api/live/plat/bannerList")
    Observable<BaseResponse<List<GameBannerBean>>> getGameBanner();

    /**
     * 启动游戏
     *
     * @param liveCode 类型
     * @param gameType 游戏名称
     */
    @GET("/paradisebj/api/live/plat/play")
    Observable<BaseResponse<String>> launchGame(@Query("liveCode") String liveCode, @Query("gameType") String gameType);

    /**
     * 游戏排行榜
     */
    @GET("/paradisebj/api/game/rankList")
    Observable<BaseResponse<List<GomokuRankBean>>> getGomokuRank(@Query("gameType") int gameType);

    /**
     * 获取短视频数据
     */
    @GET("/paradisebj/api/shortvideo/list")
    Observable<BaseResponse<FuliVideoListResponseBean>> getFuliVideoList(@Query("page") int page);

    /**
     * 购买短视频
     */
    @FormUrlEncoded
    @POST("/paradisebj/api/shortvideo/buying")
    Observable<BaseResponse<Object>> buyShortVideo(@Field("videoId") int videoId);

    /**
     * 获取玩家信息
     */
    @GET("/paradisebj/api/live/plat/getPlayerInfo")
    Observable<BaseResponse<PlayUserInfo>> getPlayerInfo();

    /**
     * 获取伴侣列表
     */
    @GET("/paradisebj/api/getPetList")
    Observable<BaseResponse<PetListResponse>> getPetList();

    /**
     * 使用宠物道具
     */
    @POST("/paradisebj/api/usePropPet")
    Observable<BaseResponse<Object>> usePropPet(@Body PetListRequest body);

    /**
     * 获取宠物聊天
     */
    @GET("/paradisebj/api/chat/petChat")
    Observable<BaseResponse<PetChatBean>> getPetChat(@Query("triggerType") int type);

    /**
     * 获取宠物信息
     */
    @GET("/paradisebj/api/chat/petInfo")
    Observable<BaseResponse<MsgPetInfoBean>> getPetInfo();

    /**
     * 上报广告渠道激活
     */
    @GET("api/verifyBaidu")
    Observable<BaseResponse<Object>> bdOpen(@Query("imei") String imei,
                                            @Query("imei2") String imei2,
                                            @Query("androidid") String android_id,
                                            @Query("oaid") String oaid);

    /**
     * 上报广告渠道激活
     */
    @GET("api/verifySouGou")
    Observable<BaseResponse<Object>> souGouOpen(@Query("imei") String imei,
                                                @Query("imei2") String imei2,
                                                @Query("androidid") String android_id,
                                                @Query("oaid") String oaid);

    /**
     * 上报广告渠道激活
     */
    @GET("api/verifyToutiao")
    Observable<BaseResponse<Object>> toutiaoOpen(@Query("imei") String imei,
                                                 @Query("imei2") String imei2,
                                                 @Query("androidid") String android_id,
                                                 @Query("oaid") String oaid);

    /**
     * 获取昵称
     */
    @GET("/paradisebj/api/getNickname")
    Observable<BaseResponse<NicknameBean>> getNickname();

    /**
     * 更新渠道
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/paradisebj/api/updateChannel")
    Observable<BaseResponse<String>> updateChanel(@Body RequestBody body);

    /**
     * 红娘私聊名字
     */
    @GET("/chat/api/chat/getChatType")
    Observable<BaseResponse<List<HSLXBean>>> getHSLX(@Query("uid") long uid, @Query("type") int type);

    /**
     * 红娘私聊列表
     */
    @GET("/chat/api/chat/getChatTypeInfo")
    Observable<BaseResponse<HSLXListBean>> getHSLXList(@Query("uid") long uid, @Query("type") int type);

    /**
     * 红娘私聊详情
     */
    @GET("/chat/api/chat/getChatDetail")
    Observable<BaseResponse<List<HSLXDetailBean>>> getHSLXDetail(@Query("uid") long uid, @Query("chatTypeId") long chatTypeId, @Query("type") int type);

    /**
     * 添加红娘私聊
     */
    @POST("/chat/api/chat/addChatBatch")
    Observable<BaseResponse<Object>> updateHSLXContent(@Body UpdateHSRequestBean body);

    /**
     * 删除红娘话术
     */
    @GET("/chat/api/chat/delChat")
    Observable<BaseResponse<Object>> deleteHSLX(@Query("uid") long uid, @Query("chatTypeId") long chatTypeId, @Query("type") int type);

    /**
     * 获取我的约会
     */
    @GET("/paradisebj/api/user/acceptAppointmentList")
    Observable<BaseResponse<List<MyDateBean>>> getMyDateAccept();

    /**
     * 获取我的发布
     */
    @GET("/paradisebj/api/user/myAppointmentList")
    Observable<BaseResponse<List<MyDateBean>>> getMyDatePublish();

    /**
     * 发布约会
     */
    @POST("/paradisebj/api/appointment/saveWithNoble")
    Observable<BaseResponse<Void>> publishDate(@Body AcceptAppointmentBean body);

    /**
     * 赴约
     */
    @POST("/paradisebj/api/appointment/invitationWithNoble")
    Observable<BaseResponse<Void>> goDate(@Body GoDateRequestBean body);

    /**
     * 获取约会详情
     *
     * @param appointmentId 约会Id
     */
    @GET("/paradisebj/api/appointment/appointmentDetails")
    Observable<BaseResponse<DateDetailResponse>> getDateDetail(@Query("id") String appointmentId);

    /**
     * 删除我的约会
     */
    @POST("/paradisebj/api/user/delete/appointment/{appointmentId}")
    Observable<BaseResponse<Object>> deleteDate(@Path("appointmentId") long id);

    /**
     * 获取约会列表
     */
    @GET("/paradisebj/api/appointment/getAppointmentList")
    Observable<BaseResponse<List<AppointmentListBean>>> getDateList(@Query("page") int page);

    /**
     * 获取我的提现记录
     */
    @GET("/paradisebj/api/getMyWithdrawalList")
    Observable<BaseResponse<List<MyIncomeItemBean>>> getMyWithdrawalList(@Query("page") int page, @Query("size") int size);

    /**
     * OpenInstall 上报
     */
    @POST("/android")
    Observable<String> openInstall(@Body OpenInstallRequest body);

    /**
     * 获取陪玩类型
     */
    @GET("/paradisebj/api/playWith/labels")
    Observable<BaseResponse<List<PeiWanTypeBean>>> getLabels();

    /**
     * 获取类型
     */
    @GET("/paradisebj/api/appointment/types")
    Observable<BaseResponse<TypeBean>> getDateTypeList();

    /**
     * 获取期望
     */
    @GET("/paradisebj/api/appointment/anticipants")
    Observable<BaseResponse<HopeBean>> getDateHopeList();

    /**
     * 获取指令
     */
    @GET("/paradisebj/api/getPropCommandList")
    Observable<BaseResponse<List<CommandStoreListBean>>> getCommandStoreList();

    /**
     * 获取自己的指令
     */
    @GET("/paradisebj/api/getMyCommandList")
    Observable<BaseResponse<List<CommandListBean>>> getCommandList();

    /**
     * 移除指令
     */
    @GET("/paradisebj/api/deleteMyCommand")
    Observable<BaseResponse<Void>> removeCommand(@Query("myCommandId") long commandId);

    /**
     * 更新指令
     */
    @POST("/paradisebj/api/editMyCommand")
    Observable<BaseResponse<Void>> editCommand(@Body EditCommandRequest body);

    /**
     * Pages through one list of consumption records, sent as GET
     * /paradisebj/api/getSugarBeanConsumeList?page=&size=. It has the same page and size
     * parameters and the same List<MyBeansDetailBean> result as the deprecated red-bean and
     * green-bean consume lists. Code written for those lists can switch to this one by changing
     * only the call. For example, page=2, size=15 asks for the second block of 15 records, while
     * the numbering base of page is left to the server.
     */
    @GET("/paradisebj/api/getSugarBeanConsumeList")
    Observable<BaseResponse<List<MyBeansDetailBean>>> getCandyBeanConsumeList(@Query("page") int page, @Query("size") int size);

    /**
     * The receive-side partner of getCandyBeanConsumeList. Its parameters and result type match
     * that method and the deprecated getRedBeanReceiveList and getGreenBeanReceiveList, so one
     * list adapter can show either direction. The two directions are separate requests, so a
     * screen that shows both must subscribe to both Observables, and their results arrive in no
     * fixed order.
     */
    @GET("/paradisebj/api/getSugarBeanReceiveList")
    Observable<BaseResponse<List<MyBeansDetailBean>>> getCandyBeanReceiveList(@Query("page") int page, @Query("size") int size);

    @GET("/paradisebj/api/getMySugarBeanStatistics")
    Observable<BaseResponse<MyBeansStatisticsBean>> getCandyBeanStatistics();

    /**
     * 检查头像
     */
    @GET("/paradisebj/api/user/getAvatarCheckStatus")
    Observable<BaseResponse<AvatarStatusBean>> getAvatarStatus();

    /**
     * 提交充值反馈
     */
    @POST("/paradisebj/api/user/recharge/feedback")
    Observable<BaseResponse<Object>> rechargeFeedback(@Body RechargeFeedbackResBean body);
}
