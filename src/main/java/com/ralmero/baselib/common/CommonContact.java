/*
 * Declares paired view and presenter interfaces for features shared by several screens. Each
 * presenter interface extends IPresenter typed with its view and exposes the request methods. Each
 * view interface extends BaseView and has a success callback carrying the result and a failure
 * callback carrying an int error code and a message. Several pairs echo request data back through
 * their callbacks, so a view can tell which request a result belongs to without tracking it
 * itself.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.base.BaseView;
import com.ralmero.baselib.base.IPresenter;
import com.ralmero.baselib.entity.AlipayBookingRequestBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.BeautyShowResponseBean;
import com.ralmero.baselib.entity.ChatCoinConfigBean;
import com.ralmero.baselib.entity.ConsumeBeautyRequestBean;
import com.ralmero.baselib.entity.ConsumePackRequestBean;
import com.ralmero.baselib.entity.DiamondConfigBean;
import com.ralmero.baselib.entity.InstructionBean;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.entity.MyPackBean;
import com.ralmero.baselib.entity.NormalQuestionResponseBean;
import com.ralmero.baselib.entity.PropConsumeRequestBean;
import com.ralmero.baselib.entity.PropConsumeResBean;
import com.ralmero.baselib.entity.RechargeDetailResponseBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.entity.VipConfigBean;
import com.ralmero.baselib.entity.WechatBookingRequestBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;

import java.util.List;

/**
 * 一些有可能使用到的 mvp 页面基础接口
 */
public interface CommonContact {

    /**
     * The success callback carries no data, so a view learns only that the report went through.
     */
    interface ReportGameResultView extends BaseView {
        void onReportGameResultSuccess();

        void onReportGameResultFailure(int errorCode, String errorMsg);
    }

    interface ReportGameResultPresenter extends IPresenter<ReportGameResultView> {
        /**
         * The outcome is passed as a single boolean. The request's own success or failure returns
         * through the view's two callbacks.
         */
        void reportGameResult(boolean isSuccess);
    }

    interface GetChatCoinConfigView extends BaseView {
        void onGetChatCoinConfigSuccess(ChatCoinConfigBean chatCoinConfigBean);

        void onGetChatCoinConfigFailure(int errorCode, String errorMsg);
    }

    interface GetChatCoinConfigPresenter extends IPresenter<GetChatCoinConfigView> {
        void getChatCoinConfig();
    }

    interface GetDiamondConfigView extends BaseView {
        void onGetDiamondConfigSuccess(DiamondConfigBean diamondConfigBean);

        void onGetDiamondConfigFailure(int errorCode, String errorMsg);
    }

    interface GetDiamondConfigPresenter extends IPresenter<GetDiamondConfigView> {
        void getDiamondConfig();
    }

    interface GetVipConfigView extends BaseView {
        void onGetVipConfigSuccess(VipConfigBean vipConfigBean);

        void onGetVipConfigFailure(int errorCode, String errorMsg);
    }

    interface GetVipConfigPresenter extends IPresenter<GetVipConfigView> {
        void getVipConfig();
    }

    interface GetBeautyShowView extends BaseView {
        void onGetBeautyShowSuccess(BeautyShowResponseBean beautyShowResponseBean);

        void onGetBeautyShowFailure(int errorCode, String errorMsg);
    }

    interface GetBeautyShowPresenter extends IPresenter<GetBeautyShowView> {
        void getBeautyShow();
    }

    interface ConsumeBeautyView extends BaseView {
        /**
         * Success returns the request bean rather than a server result, because
         * ConsumeBeautyPresenterImpl ignores the response body. Failure also carries the request,
         * so the view knows which consumption failed.
         */
        void onConsumeBeautySuccess(ConsumeBeautyRequestBean request);

        void onConsumeBeautyFailure(int errorCode, String errorMsg, ConsumeBeautyRequestBean request);
    }

    interface ConsumeBeautyPresenter extends IPresenter<ConsumeBeautyView> {
        void consumeBeauty(ConsumeBeautyRequestBean consumeBeautyRequestBean);
    }

    interface RechargeInfoView extends BaseView {

        void onGetRechargeInfoSuccess(RechargeDetailResponseBean rechargeDetailResponseBean);

        void onGetRechargeInfoFailure(int errorCode, String errorMsg);
    }

    /**
     * All three fetch methods report through the one pair of callbacks in RechargeInfoView, so a
     * callback alone does not show which method produced the result.
     */
    interface RechargeInfoPresenter extends IPresenter<RechargeInfoView> {
        void getCoinGiftContent();

        void getGiftContent();

        void getGuizuGiftContent();

    }

    interface PropConsumeView extends BaseView {
        /**
         * Success gets both the original request and the server's PropConsumeResBean. Failure gets
         * the request but no response object.
         */
        void onPropConsumeSuccess(PropConsumeRequestBean request, PropConsumeResBean propConsumeResBean);

        void onPropConsumeFailure(int errorCode, String errorMsg, PropConsumeRequestBean request);
    }

    interface PropConsumePresenter extends IPresenter<PropConsumeView> {
        void propConsume(PropConsumeRequestBean consumeRequestBean);
    }

    interface MineView extends BaseView {
        void onLoadMineDataSuccess(MineResponseBean mineResponseBean);

        void onLoadMineDataFailed(int errorCode, String errorMsg);
    }

    interface MinePresenter extends IPresenter<MineView> {
        void loadMineData();
    }

    interface SendNormalQuestionView extends BaseView {
        void onSendNormalQuestionSuccess(NormalQuestionResponseBean normalQuestionResponseBean);

        void onSendNormalQuestionFailure(int errorCode, String errorMsg);
    }

    interface SendNormalQuestionPresenter extends IPresenter<SendNormalQuestionView> {
        void sendNormalQuestion(long userId, int index);
    }

    interface InstructionView extends BaseView {

        /**
         * The user id comes back with the list, as InstructionPresenterImpl passes it through, so
         * a result can be matched to the user that was asked for.
         */
        void onGetInstructionSuccess(List<InstructionBean> instructionBeans,long userId);

        void onGetInstructionFailed(int errorCode, String errorMsg);
    }

    interface InstructionPresenter extends IPresenter<InstructionView> {
        void getInstruction(long userId);
    }

    interface UserDetailView extends BaseView {
        void onGetUserDetailSuccess(UserDetailBean userDetailBean);

        void onGetUserDetailFailure(int errorCode, String errorMsg);

    }

    /**
     * Three lookups by different identifiers, a long imId, a long uId and a String yxId, all end
     * in the same two UserDetailView callbacks.
     */
    interface UserDetailPresenter extends IPresenter<UserDetailView> {
        void getUserDetailByImId(long imId);

        void getUserDetailByUid(long uId);

        void getUserDetailByYxId(String yxId);
    }

    /**
     * Each booking method has its own success and failure callbacks in PayView, so results of the
     * two payment routes never share a callback.
     */
    interface PayPresenter extends IPresenter<PayView> {
        void wechatBooking(WechatBookingRequestBean wechatBookingRequestBean);

        void alipayBooking(AlipayBookingRequestBean alipayBookingRequestBean);
    }

    interface PayView extends BaseView {

        void onWechatBookingSuccess(WechatBookingResponseBean wechatBookingResponseBean);

        void onWechatBookingFailure(int errorCode, String errorMsg);

        void onAlipayBookingSuccess(AlipayBookingResponseBean alipayBookingResponseBean);

        void onAlipayBookingFailure(int errorCode, String errorMsg);
    }

    interface GetGiftListView extends BaseView {
        void onGetGiftListSuccess(List<ZhiLiaoGiftBean> giftList);

        void onGetGiftListFailure(int errorCode, String errorMsg);
    }

    interface GetGiftListPresenter extends IPresenter<GetGiftListView> {
        void getGiftList();
    }

    interface MyPackView extends BaseView {
        /**
         * MyPackPresenterImpl hands this list on as it receives it.
         */
        void onGetMyPackSuccess(List<MyPackBean> myPackBeans);

        void onGetMyPackFailure(int errorCode, String errorMsg);
    }

    interface MyPackPresenter extends IPresenter<MyPackView> {
        void getMyPackList();
    }

    interface ConsumePackView extends BaseView {
        /**
         * Success echoes both the request and the MyPackBean passed to consumePack. Failure
         * carries neither, so a view that needs the item on failure must keep it itself.
         */
        void onConsumePackSuccess(ConsumePackRequestBean consumePackRequestBean, MyPackBean item);

        void onConsumePackFailure(int errorCode, String errorMsg);
    }

    interface ConsumePackPresenter extends IPresenter<ConsumePackView> {
        void consumePack(ConsumePackRequestBean consumePackRequestBean, MyPackBean item);
    }
}
