/*
 * Declares paired view and presenter contracts for the app's screens in a model-view-presenter
 * layout. For each feature, a view interface extending BaseView receives results, and a presenter
 * interface extending IPresenter, typed with that view, starts the work. Control goes from a
 * screen into a presenter method with ids, page numbers, type codes or a request bean, and comes
 * back through the view's success or failure callback. Some requests take an extra argument, such
 * as a list position, a key or a request bean, that also appears in a callback, so the view can
 * match a result to the item or input it belongs to. No state or behaviour lives here; the
 * presenter implementations decide what each call does.
 */
package com.ralmero.yr.contract;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.ralmero.baselib.base.BaseView;
import com.ralmero.baselib.base.IPresenter;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.BlackStateBean;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.entity.UserAlbumResponseBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.yr.bean.AccountConsumeBean;
import com.ralmero.yr.bean.AddressBean;
import com.ralmero.yr.bean.AppointmentListBean;
import com.ralmero.yr.bean.AvatarStatusBean;
import com.ralmero.yr.bean.BindCardReqBean;
import com.ralmero.yr.bean.BindPhoneRequestBean;
import com.ralmero.yr.bean.BottleNumberBean;
import com.ralmero.yr.bean.CheckUpdateResponseBean;
import com.ralmero.yr.bean.ChooseTagBean;
import com.ralmero.yr.bean.CommentDynamicRequestBean;
import com.ralmero.yr.bean.DaShanBean;
import com.ralmero.yr.bean.DateMsgResponseBean;
import com.ralmero.yr.bean.DownloadZLBean;
import com.ralmero.yr.bean.DynamicDetailBean;
import com.ralmero.yr.bean.DynamicItemBean;
import com.ralmero.yr.bean.DynamicMsgResponseBean;
import com.ralmero.yr.bean.EvaluationWordBean;
import com.ralmero.yr.bean.FemaleBannerBean;
import com.ralmero.yr.bean.FriendRecommendBean;
import com.ralmero.yr.bean.FuliVideoListResponseBean;
import com.ralmero.yr.bean.GoDateRequestBean;
import com.ralmero.yr.bean.GomokuRankBean;
import com.ralmero.yr.bean.HSLXBean;
import com.ralmero.yr.bean.HSLXDetailBean;
import com.ralmero.yr.bean.HSLXListBean;
import com.ralmero.yr.bean.IncomeRulesBean;
import com.ralmero.yr.bean.LevelInfoResponseBean;
import com.ralmero.yr.bean.MaleBannerBean;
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
import com.ralmero.yr.bean.PayFriendBean;
import com.ralmero.yr.bean.PeiWanTypeBean;
import com.ralmero.yr.bean.PetChatBean;
import com.ralmero.yr.bean.PriUserInfoBean;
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
import com.ralmero.yr.bean.SaveHSLXBean;
import com.ralmero.yr.bean.SaveUserAlbumRequestBean;
import com.ralmero.yr.bean.SaveZfbAccountRequestBean;
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.bean.SettingsBean;
import com.ralmero.yr.bean.ShopBatchPayRequestBean;
import com.ralmero.yr.bean.ShopBatchPayResponseBean;
import com.ralmero.yr.bean.ShowRechargeBindPhoneResBean;
import com.ralmero.yr.bean.SysMsgResponseBean;
import com.ralmero.yr.bean.TakeBottleResBean;
import com.ralmero.yr.bean.ThrowBottleReqBean;
import com.ralmero.yr.bean.UnreadBean;
import com.ralmero.yr.bean.UpdateHSRequestBean;
import com.ralmero.yr.bean.UpdateUserInfoRequestBean;
import com.ralmero.yr.bean.UpdateUserSiteRequestBean;
import com.ralmero.yr.bean.XuanLiaoBean;
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;
import com.ralmero.yr.bean.ZhiLiaoCommonBean;
import com.ralmero.yr.bean.ZhiLiaoTagBean;

import java.util.List;

/**
 * AppContract works only as a namespace. Interfaces nested in an interface are implicitly public
 * and static, so screens refer to them as AppContract.Name, and one screen class can implement
 * several view interfaces at once.
 */
public interface AppContract {

    /**
     * 购买短视频
     */
    interface BuyShortVideoView extends BaseView {
        /**
         * Failure callbacks in this contract take a status code first and a message second. This
         * success callback carries no data, so a view that needs to know which video was bought
         * must remember the id it passed to buyShortVideo.
         */
        void onBuyShortVideoFailure(int status, String message);
        void onBuyShortVideoSuccess();
    }

    /**
     * Binding the presenter to BuyShortVideoView through the IPresenter type parameter means a
     * presenter can only be given a view that handles both buy callbacks.
     */
    interface BuyShortVideoPresenter extends IPresenter<BuyShortVideoView> {
        void buyShortVideo(int videoId);
    }

    /**
     * 福利视频列表
     */
    interface FuliVideoListView extends BaseView {
        void onGetFuliVideoListFailure(int status, String message);
        /**
         * The success callback returns a single response bean instead of a List, unlike most paged
         * calls here. Any paging data the view needs has to come from inside
         * FuliVideoListResponseBean.
         */
        void onGetFuliVideoListSuccess(FuliVideoListResponseBean response);
    }

    interface FuliVideoListPresenter extends IPresenter<FuliVideoListView> {
        /**
         * The page number is the only input. The view must track which page it asked for, because
         * neither callback returns it.
         */
        void getFuliVideoList(int page);
    }

    /**
     * 游戏排行榜
     */
    interface GameRankView extends BaseView {
        void onGetGameRankFailure(int status, String message);
        void onGetGameRankSuccess(List<GomokuRankBean> rank);
    }

    interface GameRankPresenter extends IPresenter<GameRankView> {
        /**
         * The int type picks which ranking to load. The result always comes back as a List of
         * GomokuRankBean, whatever the type.
         */
        void getGameRank(int type);
    }

    /**
     * 自动问候
     */
    interface AutoSayHelloView extends BaseView {
        void onAutoSayHelloFailure(int status, String message);
        void onAutoSayHelloSuccess();
    }

    interface AutoSayHelloPresenter extends IPresenter<AutoSayHelloView> {
        /**
         * autoSayHello takes no arguments, so it does not receive the users returned by
         * getAutoSayHelloUser through this contract. Any link between the two calls is made in the
         * implementations, not here.
         */
        void autoSayHello();
    }

    /**
     * 需要自动问候的用户
     */
    interface GetAutoSayHelloUserView extends BaseView {
        void onGetAutoSayHelloUserFailure(int status, String message);
        /**
         * Users to greet arrive as FriendRecommendBean items, the same bean type that
         * recommendation lists use.
         */
        void onGetAutoSayHelloUserSuccess(List<FriendRecommendBean> datas);
    }

    interface GetAutoSayHelloUserPresenter extends IPresenter<GetAutoSayHelloUserView> {
        void getAutoSayHelloUser();
    }

    /**
     * 女用户发送的消息
     */
    interface FemaleSendMsgView extends BaseView {
        /**
         * The failure callback returns the same ImChatBean that was sent, so the view can mark
         * that exact message as failed without searching for it.
         */
        void onFemaleSendMsgFailure(int status, String message, ImChatBean chatBean);
        void onFemaleSendMsgSuccess(ImChatBean chatBean);
    }

    interface FemaleSendMsgPresenter extends IPresenter<FemaleSendMsgView> {
        /**
         * Both callbacks receive the ImChatBean passed here. Keep the reference, because it is how
         * a result is matched to a message when several sends are in flight.
         */
        void femaleSendMsg(long userId, ImChatBean chatBean);
    }

    /**
     * 约会消息
     */
    interface DateMsgView extends BaseView {
        void onGetDateMsgFailure(int status, String message);
        void onGetDateMsgSuccess(List<DateMsgResponseBean> data);
    }

    interface DateMsgPresenter extends IPresenter<DateMsgView> {
        void getDateMsg(int page);
    }

    /**
     * 从提示获取漂流瓶
     */
    interface GetBottleFromTipView extends BaseView {
        /**
         * Both callbacks carry an int named errorType, even on success. The request takes id and
         * type, and nothing in the signatures forces errorType to equal the requested type, so
         * check the implementation before relying on it.
         */
        void onGetBottleFromTipFailure(int status, String message, int errorType);
        void onGetBottleFromTipSuccess(TakeBottleResBean responseBean, int errorType);
    }

    interface GetBottleFromTipPresenter extends IPresenter<GetBottleFromTipView> {
        /**
         * The id is a long and type is an int. The response is the same TakeBottleResBean that
         * TakeBottleView receives, so code that renders a bottle can serve both paths.
         */
        void getBottleFromTip(long id, int type);
    }

    /**
     * 保存拉黑记录
     */
    interface SaveBlackRecordView extends BaseView {
        void onSaveBlackRecordFailure(int status, String message);
        void onSaveBlackRecordSuccess();
    }

    interface SaveBlackRecordPresenter extends IPresenter<SaveBlackRecordView> {
        /**
         * Takes a target id and a type code. The success callback has no payload, so any local
         * change to a blacklist must be made by the view itself.
         */
        void saveBlackRecord(long id, int type);
    }

    /**
     * 获取收益规则
     */
    interface GetIncomeRulesView extends BaseView {
        void onGetIncomeRulesFailure(int status, String message);
        /**
         * Rules arrive as a List of IncomeRulesBean. The request takes no parameters, so the list
         * depends only on the current session as the implementation sees it.
         */
        void onGetIncomeRulesSuccess(List<IncomeRulesBean> data);
    }

    interface GetIncomeRulesPresenter extends IPresenter<GetIncomeRulesView> {
        void getIncomeRules();
    }

    /**
     * 我的任务
     */
    interface GetMyTaskView extends BaseView {
        void onGetMyTaskFailure(int status, String message);
        void onGetMyTaskSuccess(MyTaskBean data);
    }

    interface GetMyTaskPresenter extends IPresenter<GetMyTaskView> {
        /**
         * Takes no arguments and returns a single MyTaskBean, so any grouping of tasks must come
         * from inside that bean.
         */
        void getMyTask();
    }

    /**
     * 批量支付
     */
    interface OrderBatchView extends BaseView {
        void onOrderBatchFailure(int status, String message);
        /**
         * A successful batch returns a List of ShopBatchPayResponseBean for one request bean. A
         * view should be ready for more than one entry, or for none.
         */
        void onOrderBatchSuccess(List<ShopBatchPayResponseBean> data);
    }

    interface OrderBatchPresenter extends IPresenter<OrderBatchView> {
        /**
         * Everything the batch needs is carried by ShopBatchPayRequestBean. The view gets neither
         * the bean nor its fields back in either callback.
         */
        void orderBatch(ShopBatchPayRequestBean requestBean);
    }

    /**
     * 商城支付
     */
    interface ShopPayView extends BaseView {
        void onShopAlipayFailure(int status, String message);
        void onShopAlipaySuccess(AlipayBookingResponseBean data);
        /**
         * The view has two separate failure and success pairs, one per payment channel. A view
         * that starts one channel still has to implement all four methods.
         */
        void onShopWxFailure(int status, String message);
        void onShopWxSuccess(WechatBookingResponseBean data);
    }

    interface ShopPayPresenter extends IPresenter<ShopPayView> {
        /**
         * Both pay methods take the same parameters: goods id, user id, address id and a free-text
         * remark. They differ only in the channel and in the callbacks they report to.
         */
        void shopAlipay(long goodsId, long userId, long addressId, String remark);
        void shopWxPay(long goodsId, long userId, long addressId, String remark);
    }

    /**
     * 商城-地址保存
     */
    interface SaveAddressView extends BaseView {
        void onSaveAddressFailure(int status, String message);
        void onSaveAddressSuccess();
    }

    interface SaveAddressPresenter extends IPresenter<SaveAddressView> {
        /**
         * Success returns nothing. A screen that shows addresses must call getAddressList again to
         * see the entry it just saved.
         */
        void saveAddress(SaveAddressBean requestBean);
    }

    /**
     * 商城-地址列表
     */
    interface AddressListView extends BaseView {
        void onGetAddressListFailure(int status, String message);
        void onGetAddressListSuccess(List<AddressBean> data);
    }

    interface AddressListPresenter extends IPresenter<AddressListView> {
        /**
         * Takes no arguments and returns the whole List of AddressBean in one call, without
         * paging.
         */
        void getAddressList();
    }

    /**
     * 商城商品详情
     */
    interface ProductDetailView extends BaseView {
        void onGetProductDetailFailure(int status, String message);
        void onGetProductDetailSuccess(ProductDetailBean data);
    }

    interface ProductDetailPresenter extends IPresenter<ProductDetailView> {
        /**
         * The product id is a long, while getProductList selects by an int type.
         */
        void getProductDetail(long id);
    }

    /**
     * 商城产品列表
     */
    interface ProductListView extends BaseView {
        void onGetProductListFailure(int status, String message);
        void onGetProductListSuccess(List<ProductListBean> data);
    }

    interface ProductListPresenter extends IPresenter<ProductListView> {
        void getProductList(int type);
    }

    /**
     * 获取代付好友列表
     */
    interface GetPayFriendsView extends BaseView {
        void onGetPayFriendsFailure(int status, String message);
        /**
         * The userName given to getPayFriends comes back with the list. This lets a search screen
         * drop results for a query the user has already changed.
         */
        void onGetPayFriendsSuccess(List<PayFriendBean> data, String userName);
    }

    interface GetPayFriendsPresenter extends IPresenter<GetPayFriendsView> {
        /**
         * Takes a user-name string as the search input. Its result is reported together with that
         * same string.
         */
        void getPayFriends(String userName);
    }

    /**
     * 我的订单详情
     */
    interface MyOrderDetailView extends BaseView {
        void onGetMyOrderDetailFailure(int status, String message);
        void onGetMyOrderDetailSuccess(MyOrderDetailBean data);
    }

    interface MyOrderDetailPresenter extends IPresenter<MyOrderDetailView> {
        /**
         * The order number is a long, and the detail arrives as a single MyOrderDetailBean.
         */
        void getMyOrderDetail(long orderNumber);
    }

    /**
     * 我的订单列表
     */
    interface MyOrderListView extends BaseView {
        void onGetMyOrderListFailure(int status, String message);
        void onGetMyOrderListSuccess(List<MyOrderBean> data);
    }

    interface MyOrderListPresenter extends IPresenter<MyOrderListView> {
        /**
         * tradeStatus filters the orders and page selects the slice. Both must be sent again on
         * each call, because the callbacks return neither.
         */
        void getMyOrderList(int tradeStatus, int page);
    }

    /**
     * 保存上传的图片到服务器
     */
    interface UploadPicToServiceView extends BaseView {
        void onUploadPicToServiceFailure(int status, String message);
        void onUploadPicToServiceSuccess();
    }

    interface UploadPicToServicePresenter extends IPresenter<UploadPicToServiceView> {
        /**
         * Only a file name is sent, and success has no payload. The view gets no server-side id
         * for the stored picture through this contract.
         */
        void uploadPicToService(String fileName);
    }

    /**
     * 获取聊天列表
     */
    interface PetChatView extends BaseView {
        void onGetPetChatFailure(int status, String message);
        void onGetPetChatSuccess(PetChatBean data);
    }

    interface PetChatPresenter extends IPresenter<PetChatView> {
        /**
         * The period is a single int named yearMonth. Its encoding is fixed by the implementation,
         * not by this signature.
         */
        void getPetChat(int yearMonth);
    }

    /**
     * 女性成员信息
     */
    interface PetInfoView extends BaseView {
        void onGetPetInfoFailure(int status, String message);
        void onGetPetInfoSuccess(MsgPetInfoBean data);
    }

    interface PetInfoPresenter extends IPresenter<PetInfoView> {
        void getPetInfo();
    }

    /**
     * 是否需要显示充值绑定手机
     */
    interface ShowRechargeBindPhoneView extends BaseView {
        void onShowRechargeBindPhoneFailure(int status, String message);
        void onShowRechargeBindPhoneSuccess(ShowRechargeBindPhoneResBean bean);
    }
    interface ShowRechargeBindPhonePresenter extends IPresenter<ShowRechargeBindPhoneView> {
        /**
         * Only asks whether binding should be shown; ShowRechargeBindPhoneResBean carries the
         * answer. Performing the bind is the separate rechargeBindPhone call.
         */
        void needShowRechargeBindPhone();
    }

    /**
     * 充值强制绑定手机
     */
    interface RechargeBindPhoneView extends BaseView {
        void onRechargeBindPhoneFailure(int status, String message);
        void onRechargeBindPhoneSuccess();
    }
    interface RechargeBindPhonePresenter extends IPresenter<RechargeBindPhoneView> {
        /**
         * BindPhoneRequestBean is also the input of maleBindPhone and femaleBindPhone, so one bean
         * type serves all three phone-binding flows.
         */
        void rechargeBindPhone(BindPhoneRequestBean bindPhoneRequestBean);
    }

    /**
     * 用户评价打分
     */
    interface SaveEvaluationView extends BaseView {
        void onSaveEvaluationFailure(int status, String message);
        void onSaveEvaluationSuccess();
    }
    interface SaveEvaluationPresenter extends IPresenter<SaveEvaluationView> {
        /**
         * The whole evaluation is sent as one SaveEvaluationReqBean. Success returns nothing to
         * confirm what was stored.
         */
        void saveEvaluation(SaveEvaluationReqBean reqBean);
    }

    /**
     * 用户评价提示语
     */
    interface GetEvaluationWordView extends BaseView {
        void onGetEvaluationWordFailure(int status, String message);
        void onGetEvaluationWordSuccess(List<EvaluationWordBean> data);
    }
    interface GetEvaluationWordPresenter extends IPresenter<GetEvaluationWordView> {
        /**
         * The int value is the only selector for which prompt words come back as a List of
         * EvaluationWordBean.
         */
        void getEvaluationWord(int value);
    }


    /**
     * 银行卡绑定
     */
    interface BindCardView extends BaseView {
        void onBindCardFailure(int status, String message);
        void onBindCardSuccess();
    }
    interface BindCardPresenter extends IPresenter<BindCardView> {
        /**
         * The card details travel in BindCardReqBean. Neither callback returns the bean, so the
         * form must keep its own input if it wants to refill after a failure.
         */
        void bindCard(BindCardReqBean bindCardReqBean);
    }

    /**
     * 陪玩-列表
     */
    interface PeiWanListView extends BaseView {
        void onGetPeiWanListFailure(int status, String message);
        /**
         * The list items are AppointmentListBean, the same type the date list returns, so the same
         * item rendering can be used for both lists.
         */
        void onGetPeiWanListSuccess(List<AppointmentListBean> data);
    }
    interface PeiWanListPresenter extends IPresenter<PeiWanListView> {
        /**
         * Takes both an int type and a long typeId. Both have to be supplied on every call.
         */
        void getPeiWanList(int type, long typeId);
    }

    /**
     * 陪玩-类型
     */
    interface PeiWanTypeView extends BaseView {
        void onGetPeiWanTypeFailure(int status, String message);
        void onGetPeiWanTypeSuccess(List<PeiWanTypeBean> data);
    }
    interface PeiWanTypePresenter extends IPresenter<PeiWanTypeView> {
        /**
         * Takes no arguments. The PeiWanTypeBean entries it returns are where typeId values for
         * getPeiWanList can be picked from.
         */
        void getPeiWanType();
    }

    /**
     * 扔漂流瓶
     */
    interface ThrowBottleView extends BaseView {
        /**
         * The failure callback returns the ThrowBottleReqBean that was sent, so the view can keep
         * or resend the same content without rebuilding it.
         */
        void onThrowBottleFailure(int status, String message, ThrowBottleReqBean bean);
        /**
         * Success reports only an int drift and not the request bean, so a view that still needs
         * the thrown content must hold it itself.
         */
        void onThrowBottleSuccess(int drift);
    }
    interface ThrowBottlePresenter extends IPresenter<ThrowBottleView> {
        /**
         * Everything about the bottle to throw travels in ThrowBottleReqBean.
         */
        void throwBottleInfo(ThrowBottleReqBean bean);
    }


    /**
     * 捡漂流瓶
     */
    interface TakeBottleView extends BaseView {
        void onGetBottleFailure(int status, String message, int type);
        /**
         * The type appears in both callbacks. A view that fetches several types at once can use it
         * to tell the results apart.
         */
        void onGetBottleSuccess(TakeBottleResBean bean, int type);
    }
    interface TakeBottlePresenter extends IPresenter<TakeBottleView> {
        /**
         * Only the int type is sent. The response uses the same TakeBottleResBean as
         * getBottleFromTip.
         */
        void getBottleInfo(int type);
    }

    /**
     * 获取漂流瓶数量
     */
    interface GetBottleNumView extends BaseView {
        void onGetBottleNumFailure(int status, String message);
        /**
         * The count arrives wrapped in BottleNumberBean, not as a bare int.
         */
        void onGetBottleNumSuccess(BottleNumberBean bean);
    }
    interface GetBottleNumPresenter extends IPresenter<GetBottleNumView> {
        void getBottleNum();
    }

    /**
     * 充值消息列表
     */
    interface RechargeMsgListView extends BaseView {
        void onGetRechargeMsgListFailure(int status, String message);
        void onGetRechargeMsgListSuccess(List<RechargeMsgContentBean> data);
    }
    interface RechargeMsgListPresenter extends IPresenter<RechargeMsgListView> {
        /**
         * The page number is the only parameter, and the result is a List of
         * RechargeMsgContentBean.
         */
        void getRechargeMsgList(int page);
    }

    /**
     * 充值订单反馈
     */
    interface RechargeFeedbackView extends BaseView {
        void onRechargeFeedbackFailure(int status, String message);
        void onRechargeFeedbackSuccess();
    }
    interface RechargeFeedbackPresenter extends IPresenter<RechargeFeedbackView> {
        /**
         * The feedback input is a bean named RechargeFeedbackResBean, even though it travels as
         * the request.
         */
        void rechargeFeedback(RechargeFeedbackResBean reqBean);
    }

    /**
     * 消息页提示
     */
    interface MsgPageTipView extends BaseView {
        void onGetMsgPageTipFailure(int status, String message);
        void onGetMsgPageTipSuccess(MsgPageTipBean data);
    }
    interface MsgPageTipPresenter extends IPresenter<MsgPageTipView> {
        /**
         * Takes no arguments and returns one MsgPageTipBean for the message page.
         */
        void getMsgPageTip();
    }

    /**
     * 拉取应用账单
     */
    interface GetBillView extends BaseView {
        void onGetBillFailure(int status, String message);
        /**
         * Neither getBill nor verifyBill has any data in its callbacks, so the view learns only
         * whether the call worked.
         */
        void onGetBillSuccess();
    }
    interface GetBillPresenter extends IPresenter<GetBillView> {
        void getBill();
    }

    /**
     * 男用户强制绑定手机
     */
    interface MaleBindPhoneView extends BaseView {
        void onMaleBindPhoneFailure(int status, String message);
        void onMaleBindPhoneSuccess();
    }
    interface MaleBindPhonePresenter extends IPresenter<MaleBindPhoneView> {
        /**
         * Shares BindPhoneRequestBean with the other phone-binding calls. Only the interface used
         * decides which flow runs.
         */
        void maleBindPhone(BindPhoneRequestBean bindPhoneRequestBean);
    }

    /**
     * 检测应用账单
     */
    interface VerifyBillView extends BaseView {
        void onVerifyBillFailure(int status, String message);
        void onVerifyBillSuccess();
    }
    interface VerifyBillPresenter extends IPresenter<VerifyBillView> {
        /**
         * Takes no arguments, like getBill. Any data to check must come from state held by the
         * implementation.
         */
        void verifyBill();
    }

    /**
     * 女用户强制绑定手机
     */
    interface FemaleBindPhoneView extends BaseView {
        void onFemaleBindPhoneFailure(int status, String message);
        void onFemaleBindPhoneSuccess();
    }
    interface FemaleBindPhonePresenter extends IPresenter<FemaleBindPhoneView> {
        /**
         * Same input type as maleBindPhone, with separate callbacks, so one view can host either
         * flow without the two getting mixed up.
         */
        void femaleBindPhone(BindPhoneRequestBean bindPhoneRequestBean);
    }

    /**
     * 获取男用户Banner列表
     */
    interface MaleBannerView extends BaseView {
        void onMaleBannerFailure(int status, String message);
        void onMaleBannerSuccess(List<MaleBannerBean> maleBannerBeans);
    }
    interface MaleBannerPresenter extends IPresenter<MaleBannerView> {
        /**
         * The int type selects the banner set, which comes back as a List of MaleBannerBean.
         */
        void loadMaleBanner(int type);
    }

    /**
     * 获取知聊的下载链接
     */
    interface DownloadZLApkView extends BaseView {
        void onDownloadZLApkFailure(int status, String message);
        void onDownloadZLApkSuccess(DownloadZLBean downloadZLBean);
    }
    interface DownloadZLApkPresenter extends IPresenter<DownloadZLApkView> {
        /**
         * Returns the link inside DownloadZLBean; the method itself does not download anything
         * through this contract.
         */
        void downloadZLApk();
    }

    /**
     * 获取昵称
     */
    interface NicknameView extends BaseView {
        void onGetNicknameFailure(int status, String message);
        void onGetNicknameSuccess(NicknameBean nicknameBean);
    }
    interface NicknamePresenter extends IPresenter<NicknameView> {
        /**
         * Takes no input and returns a NicknameBean, so any rules for producing the name live
         * behind this call.
         */
        void getNickname();
    }


    /**
     * 获取用户头像认证状态
     */
    interface AvatarStatusView extends BaseView {
        void onGetAvatarStatusFailure(int status, String message);
        void onGetAvatarStatusSuccess(AvatarStatusBean avatarStatusBean);
    }
    interface AvatarStatusPresenter extends IPresenter<AvatarStatusView> {
        /**
         * The status comes back as AvatarStatusBean, and the call takes no user id.
         */
        void getAvatarStatus();
    }

    /**
     * APP安装统计
     */
    interface AppInstallView extends BaseView {
        void onAppInstallFailure(int status, String message);
        void onAppInstallSuccess();
    }
    interface AppInstallPresenter extends IPresenter<AppInstallView> {
        /**
         * A reporting call with no arguments whose callbacks carry no data beyond the status and
         * message on failure.
         */
        void appInstall();
    }

    /**
     * 保存用户地址信息
     */
    interface UpdateUserSiteView extends BaseView {
        void onUpdateUserSiteFailure(int status, String message);
        void onUpdateUserSiteSuccess();
    }
    interface UpdateUserSitePresenter extends IPresenter<UpdateUserSiteView> {
        void updateUserSite(UpdateUserSiteRequestBean updateUserSiteRequestBean);
    }

    /**
     * APP入口打开统计
     */
    interface OpenAppView extends BaseView {
        void onOpenAppFailure(int status, String message);
        void onOpenAppSuccess();
    }
    interface OpenAppPresenter extends IPresenter<OpenAppView> {
        /**
         * The only input is an int location. The success callback has no data.
         */
        void openApp(int location);
    }

    /**
     * 获取等级信息
     */
    interface LevelView extends BaseView {
        void onGetLevelInfoFailure(int status, String message);
        void onGetLevelInfoSuccess(LevelInfoResponseBean levelInfoResponseBean);
    }
    interface LevelPresenter extends IPresenter<LevelView> {
        /**
         * Returns LevelInfoResponseBean for the session user. No user id is passed.
         */
        void getLevelInfo();
    }


    /**
     * 拉取系统设置信息
     */
    interface GetSettingsView extends BaseView {
        /**
         * This view breaks the naming pattern: it uses onGetSettingsFailed with errCode and
         * errDesc instead of onXFailure with status and message. Implementers must match these
         * exact names.
         */
        void onGetSettingsFailed(int errCode, String errDesc);
        void onGetSettingsSuccess(SettingsBean settingsBean);
    }

    interface GetSettingsPresenter extends IPresenter<GetSettingsView> {
        /**
         * The presenter method is simply settings, without a get prefix.
         */
        void settings();
    }

    /**
     * 聊天消费
     */
    interface ChatView extends BaseView {
        /**
         * The failure callback has no ImChatBean, unlike success, so a view cannot tell from the
         * callback alone which message failed. It has to track the one in flight.
         */
        void onChatFailed(int errorCode, String errMsg);
        /**
         * Success pairs the server's ChatConsumeResponse with the ImChatBean that was passed to
         * chatConsume. This lets the view update that message once the charge is confirmed.
         */
        void onChatSuccess(ChatConsumeResponse chatConsumeResponse, ImChatBean imChatBean);
    }

    interface ChatPresenter extends IPresenter<ChatView> {
        /**
         * Takes the target user id, a pet name, the message text and the ImChatBean. The text and
         * the bean are sent separately, so callers must keep them consistent.
         */
        void chatConsume(long toUserId, String petName,String message, ImChatBean msg);
    }

    /**
     * 保存支付宝提现账号信息
     */
    interface SaveZfbInfoView extends BaseView {
        void onSaveZfbInfoFailure(int errCode, String message);
        void onSaveZfbInfoSuccess();
    }

    interface SaveZfbInfoPresenter extends IPresenter<SaveZfbInfoView> {
        /**
         * The account details travel in SaveZfbAccountRequestBean. Success gives no id back, and
         * withdraw later needs a zfbId.
         */
        void saveZfbInfo(SaveZfbAccountRequestBean saveZfbAccountRequestBean);
    }


    /**
     * 提现
     */
    interface WithdrawView extends BaseView{
        void onWithdrawFailure(int errCode, String message);
        void onWithdrawSuccess();
    }

    interface WithdrawPresenter extends IPresenter<WithdrawView>{
        /**
         * amount is an int, so fractional values cannot be passed. zfbId is a long that chooses
         * which saved account receives the money.
         */
        void withdraw(int amount, long zfbId);
    }


    /**
     * 提现信息
     */
    interface GetWithdrawInfoView extends BaseView{
        void onGetWithdrawInfoFailure(int status, String message);
        /**
         * All withdrawal details arrive as one MyWithDrawBean.
         */
        void onGetWithdrawInfoSuccess(MyWithDrawBean withDraw);
    }

    interface GetWithdrawInfoPresenter extends IPresenter<GetWithdrawInfoView> {
        void getWithdrawInfo();
    }
    /**
     * 我的收益记录列表
     */
    interface MyIncomeListView extends BaseView{
        void onGetMyIncomeListFailure(int status, String message);
        void onGetMyIncomeListSuccess(List<MyIncomeItemBean> myIncome);
        /**
         * This view serves two requests, income and withdrawals, with separate callback pairs.
         * Both return MyIncomeItemBean, so one list adapter can show either.
         */
        void onGetMyWithdrawalListFailure(int status, String message);
        void onGetMyWithdrawalListSuccess(List<MyIncomeItemBean> myWithdrawal);
    }

    interface MyIncomeListPresenter extends IPresenter<MyIncomeListView> {
        /**
         * Both list calls take an explicit pageSize as well as the page. The caller must pass the
         * same size each time so pages line up.
         */
        void getMyIncomeList(int page,int pageSize);
        void getMyWithdrawalList(int page, int pageSize);
    }

    /**
     * 我的统计数据
     */
    interface MyIncomeStatisticsView extends BaseView{
        void onGetMyIncomeStatisticsFailure(int status, String message);
        /**
         * Returns the summary as one MyIncomeStatisticsBean, kept separate from the paged record
         * lists.
         */
        void onGetMyIncomeStatisticsSuccess(MyIncomeStatisticsBean myIncomeStatistics);
    }

    interface MyIncomeStatisticsPresenter extends IPresenter<MyIncomeStatisticsView> {
        void getMyIncomeStatistics();
    }

    /**
     * 删除图片
     */
    interface DeleteUserAlbumView extends BaseView{
        void onDeleteUserAlbumFailure(int errorCode, String message);
        void onDeleteUserAlbumSuccess();
    }

    interface DeleteUserAlbumPresenter extends IPresenter<DeleteUserAlbumView> {
        /**
         * The album id is a String here, while most other ids in this contract are long or int.
         */
        void deleteUserAlbum(String id);
    }

    /**
     * 保存图片
     */
    interface SaveUserAlbumView extends BaseView{
        void onSaveUserAlbumFailure(int errCode, String message);
        void onSaveUserAlbumSuccess();
    }

    interface SaveUserAlbumPresenter extends IPresenter<SaveUserAlbumView> {
        /**
         * Success has no payload, so a screen showing the album must reload it with getMyAlbum to
         * see what was saved.
         */
        void saveUserAlbum(SaveUserAlbumRequestBean saveUserAlbumRequestBean);
    }

    /**
     * 我的相册
     */
    interface GetMyAlbumView extends BaseView{
        void onGetMyAlbumFailure(int status, String message);
        void onGetMyAlbumSuccess(List<MyAlbumBean> objs);
    }

    interface GetMyAlbumPresenter extends IPresenter<GetMyAlbumView> {
        /**
         * Takes no arguments and returns the full List of MyAlbumBean without paging.
         */
        void getMyAlbum();
    }

    /**
     * 删除动态
     */
    interface DeleteDynamicView extends BaseView{
        void onDeleteDynamicFailure(int errorCode, String message);
        /**
         * Success carries the list position that was passed to deleteDynamic. The view can remove
         * that row directly without reloading.
         */
        void onDeleteDynamicSuccess(int position);
    }

    interface DeleteDynamicPresenter extends IPresenter<DeleteDynamicView> {
        /**
         * id picks the dynamic on the server and position is the view's row index. They are
         * separate inputs, so passing a wrong position would remove the wrong row.
         */
        void deleteDynamic(int id, int position);
    }

    /**
     * 获取我的动态
     */
    interface GetMyDynamicView extends BaseView{
        void onGetMyDynamicFailure(int errorCode, String message);
        void onGetMyDynamicSuccess(List<DynamicItemBean> objs);
    }

    interface GetMyDynamicPresenter extends IPresenter<GetMyDynamicView> {
        /**
         * The page number is the only input, and it is not returned. The view tracks whether to
         * append or replace.
         */
        void getMyDynamicList(int page);
    }
    /**
     * 发布动态
     */
    interface PublishDynamicView extends BaseView{
        /**
         * Both callbacks return the PublishDynamicRequestBean. On failure the view can restore
         * what the user wrote, and on success it can show the post without fetching it.
         */
        void onPublishDynamicFailure(int errorCode, String message, PublishDynamicRequestBean publishDynamicRequestBean);
        void onPublishDynamicSuccess(PublishDynamicRequestBean publishDynamicRequestBean);
    }

    interface PublishDynamicPresenter extends IPresenter<PublishDynamicView> {
        void publishDynamic(PublishDynamicRequestBean publishDynamicRequestBean);
    }

    /**
     * 获取知聊Banner
     */
    interface ZhiLiaoBannerView extends BaseView{
        void onGetZhiLiaoBannerFailure(int errCode, String message);
        /**
         * The banner list uses FemaleBannerBean, a different type from MaleBannerBean, so the two
         * banner sets need separate rendering.
         */
        void onGetZhiLiaoBannerSuccess(List<FemaleBannerBean> femaleBannerBeans);
    }

    interface ZhiLiaoBannerPresenter extends IPresenter<ZhiLiaoBannerView> {
        void getZhiLiaoBanner();
    }

    /**
     * 获取知聊关注
     */
    interface ZhiLiaoRelationView extends BaseView{
        void onGetZhiLiaoRelationListFailure(int errCode, String message);
        void onGetZhiLiaoRelationListSuccess(List<ZhiLiaoAttentionBean> followUsers);
    }

    interface ZhiLiaoRelationPresenter extends IPresenter<ZhiLiaoRelationView> {
        /**
         * Takes a page and a followType. The follow list comes back as ZhiLiaoAttentionBean, the
         * same type used by the nearby and attention lists.
         */
        void getZhiLiaoRelationList(int page, int followType);
    }

    /**
     * 获取知聊动态互动
     */
    interface ZhiLiaoCommonListView extends BaseView{
        void onGetZhiLiaoCommonListFailure(int status, String message);
        void onGetZhiLiaoCommonListSuccess(List<ZhiLiaoCommonBean> commonBeans);
    }

    interface ZhiLiaoCommonListPresenter extends IPresenter<ZhiLiaoCommonListView> {
        /**
         * The parameter order here is type, then page, which is the reverse of
         * getZhiLiaoRelationList. The compiler does not catch swapped int arguments.
         */
        void getZhiLiaoCommonList(int type, int page);
    }


    /**
     * 获取知聊标签
     */
    interface ZhiLiaoTagView extends BaseView{
        void onGetZhiLiaoTagFailure(int status, String message);
        void onGetZhiLiaoTagSuccess(List<ZhiLiaoTagBean> zhiLiaoTags);
    }

    interface ZhiLiaoTagPresenter extends IPresenter<ZhiLiaoTagView> {
        /**
         * Takes no input and returns a List of ZhiLiaoTagBean.
         */
        void getZhiLiaoTag();
    }

    /**
     * 获取附近的人
     */
    interface NearbyListView extends BaseView{
        void onGetNearbyListFailure(int status, String message);
        /**
         * Nearby users, attention lists and relation lists all use ZhiLiaoAttentionBean, so one
         * item layout can serve all three.
         */
        void onGetNearbyListSuccess(List<ZhiLiaoAttentionBean> zhiLiaoUserBeans);
    }

    interface NearbyListPresenter extends IPresenter<NearbyListView> {
        /**
         * Only an int type is sent, with no page, so each call returns the whole result for that
         * type.
         */
        void getNearbyList(int type);
    }

    /**
     * 获取关注列表
     */
    interface AttentionListView extends BaseView{
        void onGetAttentionListFailure(int status, String message);
        void onGetAttentionListSuccess(List<ZhiLiaoAttentionBean> zhiLiaoUserBeans);
    }

    interface AttentionListPresenter extends IPresenter<AttentionListView> {
        /**
         * Paged by page alone. The result type matches getNearbyList.
         */
        void getAttentionList(int page);
    }

    /**
     * 关注用户
     */
    interface FollowUserView extends BaseView{
        void onFollowUserFailure(int status, String message);
        /**
         * Success reports a position, but followUser takes no position argument. Whatever row
         * index arrives here is not supplied through this method.
         */
        void onFollowUserSuccess(int position);
    }

    interface FollowUserPresenter extends IPresenter<FollowUserView> {
        /**
         * userId is the target and type is an int code. The contract does not show which value
         * means follow and which means unfollow.
         */
        void followUser(long userId, int type);
    }

    /**
     * 动态详情评论
     */
    interface CommentDynamicView extends BaseView {
        void onCommentDynamicFailure(int errorCode, String message);
        void onCommentDynamicSuccess();
    }
    interface CommentDynamicPresenter extends IPresenter<CommentDynamicView> {
        /**
         * Success has no payload, so to show the new comment the view must add it itself or reload
         * with getDynamicDetail.
         */
        void commentDynamic(CommentDynamicRequestBean commentDynamicRequestBean);
    }
    /**
     * 动态详情
     */
    interface DynamicDetailView extends BaseView{
        void onGetDynamicDetailFailure(int status, String message);
        void onGetDynamicDetailSuccess(DynamicDetailBean data);
    }
    interface DynamicDetailPresenter extends IPresenter<DynamicDetailView> {
        /**
         * The dynamic id is an int here, while user ids elsewhere are long.
         */
        void getDynamicDetail(int dynamicId);
    }

    /**
     * 点赞动态
     */
    interface PraiseDynamicView extends BaseView {
        void onPraiseDynamicFailure(int errorCode, String message);
        /**
         * Success reports the dynamic id and a count num, not the position that praiseDynamic
         * received. A list view must find its row by id.
         */
        void onPraiseDynamicSuccess(int dynamicId, int num);
    }
    interface PraiseDynamicPresenter extends IPresenter<PraiseDynamicView> {
        /**
         * Takes an id, a list position and a type. The position is not returned in either
         * callback.
         */
        void praiseDynamic(int dynamicId, int position, int type);
    }

    /**
     * 获取动态列表
     */
    interface DynamicListView extends BaseView{
        void onGetDynamicListFailure(int status, String message);
        void onGetDynamicListSuccess(List<DynamicItemBean> data);
    }
    interface DynamicListPresenter extends IPresenter<DynamicListView> {
        /**
         * Takes no arguments and has no paging, unlike getMyDynamicList.
         */
        void getDynamicList();
    }

    /**
     * 购买相册
     */
    interface BuyAlbumView extends BaseView{
        void onBuyAlbumFailure(int code, String message);
        /**
         * Success returns type and num, which match two of the three arguments to buyAlbum.
         * dynamicId is not returned.
         */
        void onBuyAlbumSuccess(int type, int num);
    }
    interface BuyAlbumPresenter extends IPresenter<BuyAlbumView> {
        /**
         * The order of the three ints is type, num, dynamicId. Swapping them compiles without
         * error.
         */
        void buyAlbum(int type, int num, int dynamicId);
    }

    /**
     * 搭讪
     */
    interface DaShanView extends BaseView{
        /**
         * The failure callback carries an int num alongside the status and message. Success
         * carries the DaShanBean plus amount and toUserId taken from the request.
         */
        void onDaShanFailure(int status, String message, int num);
        void onDaShanSuccess(DaShanBean data, int amount, long toUserId);
    }
    interface DaShanPresenter extends IPresenter<DaShanView> {
        /**
         * Takes both userId and toUserId as longs, plus subType and amount as ints. Getting the
         * two ids the wrong way round would still compile.
         */
        void doDaShan(long userId, int subType, int amount, long toUserId);
    }

    /**
     * 账户消费
     */
    interface AccountConsume extends BaseView{
        /**
         * This view interface is named AccountConsume, without the View suffix the others use, so
         * searches for View types will miss it.
         */
        void onAccountConsumeFailure(int status, String message);
        void onAccountConsumeSuccess(AccountConsumeBean data);
    }
    interface AccountConsumePresenter extends IPresenter<AccountConsume> {
        /**
         * userId and an int type are the only inputs. AccountConsumeBean carries the result.
         */
        void accountConsume(long userId, int type);
    }


    /**
     * 获取他人相册
     */
    interface OtherAlbumView extends BaseView{
        void onGetOtherAlbumFailure(int code, String message);
        void onGetOtherAlbumSuccess(UserAlbumResponseBean data);
    }
    interface OtherAlbumPresenter extends IPresenter<OtherAlbumView> {
        /**
         * The album of another user arrives as UserAlbumResponseBean, a different type from the
         * MyAlbumBean list used for the user's own album.
         */
        void getOtherAlbum(long userId);
    }


    /**
     * 更新互送信息
     */
    interface UpdateHSView extends BaseView{
        void onUpdateHsFailure(int status, String message);
        void onUpdateHsSuccess();
    }
    interface UpdateHSPresenter extends IPresenter<UpdateHSView> {
        /**
         * The update travels in UpdateHSRequestBean. Success has no payload.
         */
        void updateHS(UpdateHSRequestBean updateHSRequestBean);
    }

    /**
     * 获取互送联系详情数据
     */
    interface HSLXDetailView extends BaseView{
        void onGetHSLXDetailFailure(int status, String message);
        void onGetHSLXDetailSuccess(List<HSLXDetailBean> hslxDetailBean);
    }
    interface HSLXDetailPresenter extends IPresenter<HSLXDetailView> {
        /**
         * Takes two user ids plus a page. The detail rows arrive as a List of HSLXDetailBean.
         */
        void getHSLXDetail(long userId, long toUserId, int page);
    }

    /**
     * 删除互送联系
     */
    interface DeleteHSLXView extends BaseView{
        void onDeleteHSLXFailure(int status, String message);
        /**
         * The position given to deleteHSLX comes back on success, so the view can remove that row.
         */
        void onDeleteHSLXSuccess(int position);
    }
    interface DeleteHSLXPresenter extends IPresenter<DeleteHSLXView> {
        /**
         * userId, petId and type identify what to delete, and position only ties the result to a
         * row. The position is not sent to the server through any typed field here.
         */
        void deleteHSLX(long userId, long petId, int type, int position);
    }

    /**
     * 保存互送联系
     */
    interface SaveHSLXView extends BaseView{
        void onSaveHSLXFailure(int status, String message);
        void onSaveHSLXSuccess();
    }
    interface SaveHSLXPresenter extends IPresenter<SaveHSLXView> {
        /**
         * Everything travels in SaveHSLXBean. Success returns nothing.
         */
        void saveHSLX(SaveHSLXBean saveHSLXBean);
    }

    /**
     * 获取互送联系
     */
    interface HSLXView extends BaseView{
        void onGetHSLXFailure(int status, String message);
        void onGetHSLXSuccess(List<HSLXBean> hslxBeanList);
    }
    interface HSLXPresenter extends IPresenter<HSLXView> {
        /**
         * userId and an int type select the entries, which arrive as a List of HSLXBean.
         */
        void getHSLX(long userId, int type);
    }

    /**
     * 互送联系列表
     */
    interface HSLXListView extends BaseView{
        void onGetHSLXListFailure(int status, String message);
        void onGetHSLXListSuccess(HSLXListBean hslxListBean);
    }
    interface HSLXListPresenter extends IPresenter<HSLXListView> {
        /**
         * Unlike getHSLX, this paged call returns one HSLXListBean rather than a List.
         */
        void getHSLXList(long userId, int page);
    }


    /**
     * 赠送礼物
     */
    interface SendGiftView extends BaseView{
        /**
         * Both callbacks return petId as a String and an int giftId. The request takes petId, from
         * and giftType, so check in the implementation that giftId in a result is the giftType
         * value that was sent.
         */
        void onSendGiftFailure(int status, String message, String petId, int giftId);
        void onSendGiftSuccess(String petId, int giftId);
    }
    interface SendGiftPresenter extends IPresenter<SendGiftView> {
        /**
         * petId is a String here, while getPriUserInfo takes petId as a long. Converting between
         * them is up to the caller.
         */
        void sendGift(String petId, String from, int giftType);
    }


    /**
     * 针对用户进行举报
     */
    interface ReportUserView extends BaseView{
        void onReportFailure(int status, String message);
        void onReportSuccess();
    }
    interface ReportUserPresenter extends IPresenter<ReportUserView> {
        /**
         * The report details travel in ReportRequestBean. Success has no payload.
         */
        void reportUser(ReportRequestBean reportRequestBean);
    }

    /**
     * 获取可选标签列表
     */
    interface GetChooseTagsView extends BaseView{
        void onGetChooseTagsFailure(int status, String message);
        /**
         * Tags come back as ChooseTagBean items. Their ids can feed the petTags list of
         * XuanLiaoPresenter.
         */
        void onGetChooseTagsSuccess(List<ChooseTagBean> chooseTagBeanList);
    }
    interface GetChooseTagsPresenter extends IPresenter<GetChooseTagsView> {
        void getChooseTags();
    }


    /**
     * 分页拉取选聊成员列表
     */
    interface XuanLiaoListView extends BaseView{
        /**
         * XuanLiaoView declares the same onGetXuanLiaoFailure(int, String). A class that
         * implements both views has one body for both failures and cannot tell from the call which
         * request failed.
         */
        void onGetXuanLiaoFailure(int status, String message);
        /**
         * isRefresh and page come back with the list, so the view can replace its data on a
         * refresh or append it otherwise.
         */
        void onGetXuanLiaoSuccess(List<XuanLiaoBean> xuanLiaoBeanList, boolean isRefresh, int page);
    }
    interface XuanLiaoListPresenter extends IPresenter<XuanLiaoListView> {
        void getXuanLiaoList(boolean isRefresh, int page);
    }

    /**
     * 根据选中的标签拉取成员信息列表
     */
    interface XuanLiaoView extends BaseView{
        void onGetXuanLiaoFailure(int status, String message);
        /**
         * This overload differs from XuanLiaoListView's success by its parameters, clearLabel and
         * showVideo. A class implementing both views gets both success overloads.
         */
        void onGetXuanLiaoSuccess(List<XuanLiaoBean> recommendBeans, boolean clearLabel, int showVideo);
    }
    interface XuanLiaoPresenter extends IPresenter<XuanLiaoView> {
        /**
         * The four arguments are passed whole: clearLabel, a province string, a showVideo int and
         * a List of tag ids. clearLabel and showVideo come back in the success callback.
         */
        void getXuanLiaoList(boolean clearLabel, String searchProvince, int showVideo, List<Integer> petTags);
    }


    /**
     * 查看我的糖豆消费和收入明细
     */
    interface MyBeansListView extends BaseView{
        void onGetCandyBeanConsumeListFailure(int status, String message);
        void onGetCandyBeanConsumeListSuccess(List<MyBeansDetailBean> myBeansDetailBeans);
        /**
         * One view serves two requests, consumption and receipt, with separate callbacks that both
         * deliver MyBeansDetailBean lists.
         */
        void onGetCandyBeanReceiveListFailure(int status, String message);
        void onGetCandyBeanReceiveListSuccess(List<MyBeansDetailBean> myBeansDetailBeans);
    }
    interface MyBeansListPresenter extends IPresenter<MyBeansListView> {
        /**
         * Both methods take page and detailType in the same order. Neither value is returned, so
         * the view must track them per tab.
         */
        void getCandyBeanConsumeList(int page, int detailType);
        void getCandyBeanReceiveList(int page, int detailType);
    }

    /**
     *  我的糖豆统计信息
     */
    interface MyBeansStatisticsView extends BaseView{
        void onGetMyCandyBeansFailure(int status, String message);
        void onGetMyCandyBeansSuccess(MyBeansStatisticsBean myBeansStatisticsBeans);
    }
    interface MyBeansStatisticsPresenter extends IPresenter<MyBeansStatisticsView> {
        /**
         * Takes no arguments and returns one MyBeansStatisticsBean.
         */
        void getMyCandyBeanStatistics();
    }


    /**
     *  拉取私密用户信息
     */
    interface PriUserInfoView extends BaseView{
        void onGetPriUserInfoFailure(int status, String message);
        void onGetPriUserInfoSuccess(PriUserInfoBean priUserInfo);
    }
    interface PriUserInfoPresenter extends IPresenter<PriUserInfoView> {
        /**
         * petId here is a long, unlike the String petId used by sendGift.
         */
        void getPriUserInfo(long petId);
    }


    /**
     * 获取用户黑名单状态
     */
    interface BlackStateView extends BaseView{
        void onGetBlackStateFailure(int status, String message);
        void onGetBlackStateSuccess(BlackStateBean blackState);
    }
    interface BlackStatePresenter extends IPresenter<BlackStateView> {
        /**
         * Both ids are passed explicitly, so the caller chooses the direction of the check.
         */
        void getBlackState(long fromUserId, long toUserId);
    }

    /**
     * 删除约会
     */
    interface DeleteDateView extends BaseView{
        void onDeleteDateFailure(int status, String message);
        void onDeleteDateSuccess(int key);
    }
    interface DeleteDatePresenter extends IPresenter<DeleteDateView> {
        /**
         * deleteDate takes the appointment id and a key that success hands back unchanged.
         */
        void deleteDate(long appointmentId, int key);
    }

    /**
     * 我接受的约会
     */
    interface MyDateAcceptView extends BaseView{
        void onGetMyDateAcceptFailure(int status, String message);
        /**
         * Accepted and published dates both arrive as MyDateBean lists, so one adapter can render
         * either tab.
         */
        void onGetMyDateAcceptSuccess(List<MyDateBean> myDateBeanList);
    }
    interface MyDateAcceptPresenter extends IPresenter<MyDateAcceptView> {
        void getMyDateAccept();
    }

    /**
     * 我发布的约会
     */
    interface MyDatePublishView extends BaseView{
        void onGetMyDatePublishFailure(int status, String message);
        void onGetMyDatePublishSuccess(List<MyDateBean> myDateBeanList);
    }
    interface MyDatePublishPresenter extends IPresenter<MyDatePublishView> {
        /**
         * Takes no arguments and has no paging, like getMyDateAccept.
         */
        void getMyDatePublish();
    }

    /**
     * 读取系统通知内容
     */
    interface ReadSysMsgView extends BaseView{
        void onReadSysMsgFailure(int status, String message);
        void onReadSysMsgSuccess();
    }
    interface ReadSysMsgPresenter extends IPresenter<ReadSysMsgView> {
        /**
         * Takes no id, so it applies to whatever the implementation considers the current system
         * notices.
         */
        void readSysMsg();
    }

    /**
     * 拉取未读消息
     */
    interface MsgUnreadView extends BaseView{
        void onGetMsgUnreadFailure(int status, String message);
        void onGetMsgUnreadSuccess(UnreadBean unread);
    }
    interface MsgUnreadPresenter extends IPresenter<MsgUnreadView> {
        /**
         * All unread counts arrive in one UnreadBean.
         */
        void getMsgUnread();
    }

    /**
     * 动态消息
     */
    interface DynamicMsgView extends BaseView{
        void onGetDynamicMsgFailure(int status, String message);
        void onGetDynamicMsgSuccess(List<DynamicMsgResponseBean> data);
    }
    interface DynamicMsgPresenter extends IPresenter<DynamicMsgView> {
        /**
         * Paged by page alone, and the result is a List of DynamicMsgResponseBean.
         */
        void getDynamicMsg(int page);
    }

    /**
     * 设置消息已读
     */
    interface UpdateUnreadMsgView extends BaseView{
        void onUpdateFailure(int status, String message);
        /**
         * The view's callbacks are named onUpdateFailure and onUpdateSuccess, without a feature
         * name. A class implementing other views with the same names would share one body for
         * both.
         */
        void onUpdateSuccess(int msgType);
    }
    interface UpdateUnreadPresenter extends IPresenter<UpdateUnreadMsgView> {
        /**
         * The msgType passed here comes back in onUpdateSuccess, so the view can clear the badge
         * for that type only.
         */
        void update(int msgType);
    }

    /**
     * 系统消息
     */
    interface SysMsgView extends BaseView{
        void onGetSysMsgFailure(int status, String message);
        void onGetSysMsgSuccess(List<SysMsgResponseBean> data);
    }
    interface SysMsgPresenter extends IPresenter<SysMsgView> {
        /**
         * Paged by page, and the result is a List of SysMsgResponseBean.
         */
        void getSysMsg(int page);
    }

    /**
     * 创建约会
     */
    interface GoDateView extends BaseView{
        /**
         * There are two failure overloads, with and without a position. The request bean is
         * returned in both so the form can be restored.
         */
        void onGoDateFailure(int status, String message, GoDateRequestBean requestBean);
        void onGoDateFailure(int status, String message, GoDateRequestBean requestBean, int position);
        /**
         * There are two success overloads, one bare and one with the new date id. An implementing
         * view must provide all four callbacks, whichever goDate overload it uses.
         */
        void onGoDateSuccess();
        void onGoDateSuccess(long dateId);
    }
    interface GoDatePresenter extends IPresenter<GoDateView> {
        /**
         * The single-argument goDate and the one taking a position are overloads. The callbacks
         * offer position and dateId variants to match the different callers.
         */
        void goDate(GoDateRequestBean requestBean);
        void goDate(GoDateRequestBean requestBean, int position);
    }

    /**
     * 约会列表
     */
    interface DateListView extends BaseView{
        void onLoadDateListFailure(int status, String message);
        void onLoadDateListSuccess(List<AppointmentListBean> responses);
    }
    interface DateListPresenter extends IPresenter<DateListView> {
        /**
         * Paged by page, returning AppointmentListBean like getPeiWanList.
         */
        void getDateList(int page);

    }

    /**
     * 更新用户信息
     */
    interface UpdateUserInfoView extends BaseView{
        void onUpdateUserInfoFailure(int status, String message);
        void onUpdateUserInfoSuccess();
    }
    interface UpdateUserInfoPresenter extends IPresenter<UpdateUserInfoView> {
        /**
         * The changes travel in UpdateUserInfoRequestBean, and success returns nothing. Local
         * profile state must be updated by the caller.
         */
        void updateUserInfo(UpdateUserInfoRequestBean userInfo);
    }


    /**
     * 用户通过手机注册
     */
    interface RegisterView extends BaseView{
        void onRegisterFailure(int status, String message);
        /**
         * Registration and login both succeed with a RegisterBean, so the code that follows either
         * entry can be shared.
         */
        void onRegisterSuccess(RegisterBean registerBean);
    }
    interface RegisterPresenter extends IPresenter<RegisterView> {
        void userRegister(RegisterRequestBean requestBean);
    }

    /**
     * 校验验证码
     */
    interface CodeVerifyView extends BaseView{
        void onCodeVerifyFailure(int status, String message);
        /**
         * tel and code come back on success, so the next step, such as registering, can use them
         * without keeping its own copy.
         */
        void onCodeVerifySuccess(String tel, String code);
    }
    interface CodeVerifyPresenter extends IPresenter<CodeVerifyView> {
        void codeVerify(String tel, String code);
    }

    /**
     * 账号密码登录
     */
    interface LoginView extends BaseView{
        void onLoginFailure(int status, String message);
        void onLoginSuccess(RegisterBean registerBean);
    }
    interface LoginPresenter extends IPresenter<LoginView> {
        /**
         * Takes a phone number and password as plain strings. The result type matches
         * registration.
         */
        void login(String tel, String password);
    }

    /**
     * 发送短信验证码
     */
    interface SendCodeView extends BaseView{
        void onSendCodeFailure(int status, String message);
        /**
         * Success carries a SendCodeBean instead of nothing, so any data about the sent code is in
         * that bean.
         */
        void onSendCodeSuccess(SendCodeBean sendCodeBean);
    }
    interface SendCodePresenter extends IPresenter<SendCodeView> {
        void sendCode(String tel);
    }

    /**
     * 版本更新
     */
    interface CheckVersionView extends BaseView {
        void onCheckVersionFailure(int status, String message);
        void onCheckVersionSuccess(CheckUpdateResponseBean checkUpdateResponseBean);
    }
    interface CheckVersionPresenter extends IPresenter<CheckVersionView> {
        /**
         * Takes no arguments. Whether an update exists is carried inside CheckUpdateResponseBean,
         * not by which callback fires.
         */
        void checkVersion();
    }



}
