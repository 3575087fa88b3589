/*
 * Static helpers that put a voice or video call through a series of checks before placing it, plus
 * dialogs for recharge, VIP, identity verification and permissions, and a request that creates a
 * gomoku game. A call passes from checkAndCall or checkAndCallWithStatistics to
 * checkVipAndBalance, which reads the locally cached VIP flag and diamond balance. It then goes to
 * fetchSwitchStatusAndCall on the server, to requestPermissionAndCall for the camera and
 * microphone, and finally to doCall, which looks up the callee's online state and starts the
 * outgoing call. Each network step continues from its own callback, so later steps run
 * asynchronously and stop if the activity is finishing. Methods that bind requests to the activity
 * lifecycle, and the permission callbacks, cast the Context to BaseActivity or Activity, so
 * callers must pass one.
 */
package com.ralmero.yr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.ToastUtils;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.CustomTipAttachment;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.tencent.mars.xlog.Log;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.AVChatSwitchStatusBean;
import com.ralmero.baselib.entity.BlackStateBean;
import com.ralmero.baselib.entity.CreateGameReqBean;
import com.ralmero.baselib.entity.CreateGameResBean;
import com.ralmero.baselib.entity.StatisticsBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.utils.StatisticsUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.VideoChatToMeFullScreenAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.apiservice.AppApiService;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.List;

/**
 * Holds no state: every member is static and works only from its arguments, UserManager's cached
 * user data and shared singletons.
 */
public class CheckChatUtils {

    /**
     * Receives the outcome of checkBlackState; the shown code only ever passes false, because a
     * blacklisted result is handled with a toast instead of a callback.
     */
    public interface BlackStateListener {
        void onBlackState(boolean isInTheBlacklist);
    }

    /**
     * Receives the callee's online state when doCall finds it is anything other than 1, after
     * statistics and any failure notice have been sent.
     */
    public interface NotOnlineListener {
        void onNotOnline(int onlineState);
    }

    /**
     * Callbacks for createGomokuGame; the failure callback fires after the error-specific dialog
     * or toast has already been shown.
     */
    public interface CreateGameListener {
        void onCreteGameSuccess(long gameId);
        void onCreteGameFailure();
    }

    //校验语音视频权限
    public static void checkPermission(Context context, String account, ChannelType videoChatType,
                                       long wuid, long otherImId, int chatType, int diamonds, boolean checkVip, boolean hasStatistics,
                                       int type, NotOnlineListener notOnlineListener) {
        // Forwards straight to requestPermissionAndCall, passing checkVip as its needVIP argument;
        // this is the permission step, reached from fetchSwitchStatusAndCall after the balance and
        // switch checks.
        requestPermissionAndCall(context, account, videoChatType, wuid, otherImId, chatType, diamonds, checkVip, hasStatistics, type, notOnlineListener);

    }

    /**
     * 语音或视频权限请求被拒绝的时候，进行解释
     * @param context 上下文
     * @param requestExecutor 用户点击确定按钮时，用这个继续
     */
    public static void showPermissionRationale(final Context context, final RequestExecutor requestExecutor){
        // Used as the AndPermission rationale handler: the dialog's buttons resume or cancel the
        // paused request through the executor.
        showPermissionDeniedDialog(context, requestExecutor);
    }


    /**
     * 显示权限设置对话框
     * @param context
     */
    public static void showPermissionSettings(final Context context) {
        // Reached when a permission is permanently denied, since the system no longer prompts and
        // only the app settings screen can grant it.
        showPermissionSettingDialog(context);
    }


    public static void showInviteGameAuthDialog(final Context context) {
        // Confirming opens AuthAct; createGomokuGame shows this dialog through
        // showAuthRequiredDialog when the server answers 505.
        new CommonHintDialog.Builder(context)
                .setContent("身份认证后，方可主动邀请对方游戏")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(context);
                    }
                })
                .create().show();
    }


    /**
    * 创建五子棋游戏
    *
    * */
    public static void createGomokuGame(final Context context, final long otherImId, final boolean isVideoChatGame, final int gameType,
                                         final CreateGameListener gameListener){
        // The request is bound with bindUntilEvent(DESTROY), so if the BaseActivity is destroyed
        // first, the result is dropped and the listener may never fire.
        ServiceFactory.createDefaultService(CommonApiService.class).createGomokuGame(
                new CreateGameReqBean(otherImId, isVideoChatGame, gameType))
                .compose(new RemoteTransformer<>(context))
                .compose(((BaseActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ToastObserver<CreateGameResBean>(context) {

                    @Override
                    public void onCatchNext(CreateGameResBean response) throws Exception {
                        // A null listener is allowed; success then only ends the request.
                        if (gameListener != null) {
                            gameListener.onCreteGameSuccess(response.getGameId());
                        }
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // Known error codes get their own message instead of the generic one. For
                        // example, 502 opens a recharge hint that states the 10-diamond cost;
                        // statistics are off there, so the zero call type and wuid are never
                        // reported.
                        switch (exception.errorCode) {
                            case 502:
                                showRechargeHintEntry(context,
                                        "每局需消耗10钻，您的钻石余额不足请充值",
                                        0, false, 0, 0);
                                break;
                            case 505:
                                showAuthRequiredDialog(context);
                                break;
                            case 525:
                                ToastUtils.showShort("对方忙碌中");
                                break;
                            case 526:
                                ToastUtils.showShort("对方已离线");
                                break;
                            case 527:
                                ToastUtils.showShort("对方版本过低，无法邀请");
                                break;
                            // Any other code shows the server's own message and logs the endpoint
                            // as a network error.
                            default:
                                ToastUtils.showShort(exception.message);
                                ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/game/createGoBangGame");
                                break;

                        }

                        // Runs after every error branch, including the ones that open dialogs, so
                        // the caller learns of the failure whatever the code was.
                        if (gameListener != null) {
                            gameListener.onCreteGameFailure();
                        }
                    }
                });
    }

    /**
     * Delegates to showInviteGameAuthDialog; createGomokuGame uses it for error 505.
     */
    public static void showAuthRequiredDialog(Context context) {
        showInviteGameAuthDialog(context);
    }

    /**
     * Delegates to showRechargeHint in the same argument order, so the value passed as diamonds
     * lands in that method's type parameter.
     */
    public static void showRechargeHintEntry(Context context, String message, int diamonds, boolean hasStatistics, int type, long wuid) {
        showRechargeHint(context, message, diamonds, hasStatistics, type, wuid);
    }

    /**
     * Delegates to reportStatistics; doCall and fetchSwitchStatusAndCall report through this
     * entry.
     */
    public static void reportStatisticsEntry(int eventType, int callType, long otherWuid) {
        reportStatistics(eventType, callType, otherWuid);
    }

    public static void doCallEntry(Context context, String account, ChannelType videoChatType,
                                   long wuid, long otherImid, int chatType, int diamonds, boolean hasStatistics, int type,
                                   NotOnlineListener notOnlineListener) {
        // Delegates to doCall; here its caller is the permission-granted callback in
        // requestPermissionAndCall.
        doCall(context, account, videoChatType, wuid, otherImid, chatType, diamonds, hasStatistics, type, notOnlineListener);
    }


    /**
     * call the specified user id
     * @param context
     * @param account
     * @param videoChatType  请求音频还是视频
     * @param wuid
     * @param otherImid 通话对象的imId
     * @param chatType 通话类型
     * @param diamonds 消耗的钻石数
     * @param hasStatistics 是否需要统计
     */
    public static void doCall(final Context context, String account, final ChannelType videoChatType,
                               long wuid, final long otherImid, final int chatType, final int diamonds, final boolean hasStatistics, final int type,
                               final NotOnlineListener notOnlineListener) {
        // Final step of the call chain: looks up the callee by IM id and places the call only if
        // the server reports online state 1.
        Log.d("AVChat", "docall，调用接口，getOtherUserInfoForImId");
        // Shown before the request and dismissed in both the success and error callbacks.
        MLoadingDialog.showDefault(context);
        ServiceFactory.createDefaultService(CommonApiService.class).getUserDetailByImId(otherImid)
                .compose(new RemoteTransformer<>(context))
                .compose(((BaseActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ToastObserver<UserDetailBean>(context) {
                    @Override
                    public void onCatchNext(UserDetailBean response) throws Exception {
                        // The activity may have finished while the lookup was in flight; in that
                        // case nothing after this check runs.
                        if (((Activity) context).isFinishing()){
                            return;
                        }
                        Log.d("AVChat", "docall，调用接口，getOtherUserInfoForImId,success," + response.toString());
                        MLoadingDialog.dismissFor(context);
                        // Example: state 1 reports event 6 when statistics are on and starts the
                        // call. State 2 reports 7 and state 3 reports 8. Any other state other
                        // than 1 reports nothing but still reaches the not-online handling below.
                        if (response.getOnlineState() == 1) {
                            if (hasStatistics) reportStatisticsEntry(6, type, wuid);
                            // Uses the yx id and nickname returned by the server for the callee;
                            // the caller-supplied account is not used in this method.
                            AVChatKit2.getInstance().outgoingCall(context, response.getYxId() , response.getNickname(), videoChatType.getValue(), 1, response.getImId(),
                                    chatType, diamonds);

                            // If the call was started from the full-screen video screen, that
                            // screen is closed once the outgoing call has been launched.
                            if (context instanceof VideoChatToMeFullScreenAct) {
                                ((VideoChatToMeFullScreenAct) context).finish();
                            }
                        } else {
                            if (hasStatistics) {
                                if (response.getOnlineState() == 2) {
                                    reportStatisticsEntry(7, type, wuid);
                                } else if (response.getOnlineState() == 3) {
                                    reportStatisticsEntry(8, type, wuid);
                                }
                            }
                            // Only chat type 2 notifies the server; the user id taken from the
                            // response is passed on as the wuid.
                            if (chatType == 2) {
                                // 通话类型为2时，通知服务器对方不在线
                                notifyCallFailed(context, response.getId() , otherImid);
                            }
                            // The listener gets the raw state, such as 2 or 3, and decides what to
                            // show.
                            if (notOnlineListener != null) {
                                notOnlineListener.onNotOnline(response.getOnlineState());
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The observer's default error handling runs first, even when the activity
                        // is finishing.
                        super.onError(exception);
                        if (((Activity) context).isFinishing()){
                            return;
                        }
                        Log.d("AVChat", "docall，调用接口，getOtherUserInfoForImId异常，" + exception.getMessage());
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/getOtherUserInfoForImId");
                        MLoadingDialog.dismissFor(context);
                    }
                });

    }

    /**
     * 显示提权提示框
     * @param context
     * @param requestExecutor
     */
    public static void showPermissionDeniedDialog(final Context context, final RequestExecutor requestExecutor) {
        // The positive button resumes the paused permission request and the negative one abandons
        // it; both dismiss the dialog first.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.common_hint_sure, (dialog2, which) ->
                        confirmPermissionRequest(requestExecutor, dialog2, which))
                .setNegativeButton(R.string.common_hint_cancel, (dialog2, which) ->
                        cancelPermissionRequest(requestExecutor, dialog2, which))
                .create();
        dialog.show();
    }

    /**
     * 关闭AlertDialog
     * @param dialog1
     * @param which
     */
    public static void dismissDialog(DialogInterface dialog1, final int which) {
        // Serves as the cancel action of the settings dialog; which is not read.
        dialog1.dismiss();
    }


    /**
     * 跳转到权限设置模块
     * @param context
     * @param dialog
     * @param which
     */
    public static void openAppSettings(final Context context, final DialogInterface dialog, final int which){
        dialog.dismiss();
        // Opens the system details page for this app's own package, where the user can grant
        // permissions that can no longer be requested at runtime.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 授权系统权限
     * @param requestExecutor
     * @param dialog
     * @param which
     */
    public static void confirmPermissionRequest(final RequestExecutor requestExecutor,
                                                 final DialogInterface dialog, final int which) {
        // Dismissed before execute, so the dialog is already gone when the system permission
        // prompt appears.
        dialog.dismiss();
        requestExecutor.execute();
    }

    /**
     * 最终拒绝，不授权
     * @param requestExecutor
     * @param dialog
     * @param which
     */
    public static void cancelPermissionRequest(final RequestExecutor requestExecutor,
                                                final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // Tells AndPermission not to continue the request after the user declines the explanation.
        requestExecutor.cancel();
    }


    /**
     * 显示权限设置对话框
     * @param context
     */
    public static void showPermissionSettingDialog(final Context context) {
        // Cancel only closes the dialog and confirm opens the app settings page; show() creates
        // and displays the dialog in one call.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (dialog2, which) ->
                        dismissDialog(dialog2, which))
                .setPositiveButton(R.string.common_hint_sure, (dialog2, which) ->
                        openAppSettings(context, dialog2, which))
                .show();
    }


    /**
     * 充值提示
     * @param context
     * @param message 提示信息
     * @param type 所需的钻石数
     * @param hasStatistics 是否需要统计
     * @param callType 呼叫类型
     * @param otherWuid 对方wuid
     */
    public static void showRechargeHint(final Context context, final String message, final int type,
                                         final boolean hasStatistics, final int callType, final long otherWuid) {
        // When statistics are on, event 4 is reported each time the hint is shown, whether or not
        // the user goes on to recharge.
        if (hasStatistics) reportStatistics(4, callType, otherWuid);
        new CommonHintDialog.Builder(context)
                .setContent(message)
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirm leads to the diamond recharge screen.
                        RechargeDiamondAct.start(context);
                    }
                })
                .create().show();
    }


    /**
     * 开通VIP弹窗
     * @param context
     * @param hasStatistics
     * @param callType
     * @param otherWuid
     */
    public static void showVipDialog(final Context context, final boolean hasStatistics, final int callType, final long otherWuid) {
        // Event 3 is reported as soon as the VIP prompt is shown, before the user responds.
        if (hasStatistics) reportStatistics(3, callType, otherWuid);
        new CommonVipDialog.Builder(context)
                .setContent("领取VIP才能音视频哦")
                .setConfirmText("领取VIP")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirm opens the VIP purchase screen.
                        VipRechargeAct.start(context);
                    }
                })
                .create().show();
    }

    /**
     * 上报统计
     * @param eventType
     * @param callType
     * @param otherWuid
     */
    public static void reportStatistics(int eventType, int callType, long otherWuid) {
        // Builds one call-statistics record from the event type, the call type and the other
        // user's wuid, and hands it to StatisticsUtils. Callers choose the event number, for
        // example 3 for the VIP prompt, 4 for the recharge hint and 5 for a switched-off channel.
        StatisticsBean statisticsBean = new StatisticsBean();
        statisticsBean.setEventType(eventType);
        statisticsBean.setType(callType);
        statisticsBean.setWuid(otherWuid);
        StatisticsUtils.getInstance().reportCall(statisticsBean);
    }

    /**
     *
     * @param context
     * @param otherWuid 通话对象的userId
     * @param otherImId 通话对象的imId
     */
    public static void notifyCallFailed(final Context context, long otherWuid, long otherImId) {
        // Delegates to notifyCallFailedToServer with the same arguments.
        notifyCallFailedToServer(context, otherWuid, otherImId);
    }

    /**
     * 通知服务器呼叫失败
     * @param context
     * @param otherImId
     * @param otherWuid
     */
    public static void notifyCallFailedToServer(final Context context, long otherWuid, long otherImId) {
        // Only otherWuid is sent. Unlike the other requests here, this one is not bound to the
        // activity lifecycle with bindUntilEvent.
        ServiceFactory.createDefaultService(AppApiService.class).callFailNotOnlineToService(otherWuid)
                .compose(new RemoteTransformer<>(context))
                .subscribe(new ToastObserver<Object>(context) {
                    // Success needs no handling; only failures are reported.
                    @Override
                    public void onCatchNext(Object ignored) throws Exception {
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/callFailToRemove");
                    }
                });
    }


    //邀请通话进行游戏
    public static void joinCallGame(Context context, long otherImId, boolean isVideoChatGame, int gameType) {
        // Male users look for an open outgoing-call screen and female users for an open
        // incoming-call screen; BaseAppManager finds the screen by its simple class name.
        if (UserManager.isMale()) {
            Activity activity = BaseAppManager.getInstance().getActivity(AVChatOutgoingCallActivity2.class.getSimpleName());
            // With no call screen open, a new call that goes straight into the game is started.
            if (activity == null) {
                AVChatKit2.maleOutgoingCallGame(context, otherImId, gameType, isVideoChatGame);
            } else {
                AVChatOutgoingCallActivity2 callActivity = (AVChatOutgoingCallActivity2) activity;
                // With the same peer, the live call switches to the game; an open call screen with
                // a different peer is left alone and nothing happens.
                if (callActivity.getReceiverImId() == otherImId) {
                    callActivity.toGame(isVideoChatGame, gameType);
                }
            }
        } else {
            // Same pattern for the incoming-call screen, matched on the caller's IM id.
            Activity activity = BaseAppManager.getInstance().getActivity(AVChatIncomingCallActivity2.class.getSimpleName());
            if (activity == null) {
                AVChatKit2.femaleOutgoingCallGame(context, otherImId, gameType, isVideoChatGame);
            } else {
                AVChatIncomingCallActivity2 callActivity = (AVChatIncomingCallActivity2) activity;
                if (callActivity.getFromImId() == otherImId) {
                    callActivity.toGame(isVideoChatGame, gameType);
                }
            }
        }
    }

    /**
     * 用户按照钻石余额&VIP状态，进行语音、视频、游戏等功能的具体限制
     * @param context
     * @param account
     * @param videoChatType 权限类型
     * @param wuid 对方的wuid
     * @param otherImId 通话对象的imId
     * @param chatType 对话类型
     * @param diamonds 所需的钻石数
     * @param needVIP 是否需要VIP
     * @param hasStatistics 是否需要统计
     * @param callType 呼叫类型
     * @param notOnlineListener 对方不在线listener
     */
    public static void checkVipAndBalance(final Context context, final String account, final ChannelType videoChatType, long wuid, final long otherImId,
                                           final int chatType, final int diamonds, final boolean needVIP, final boolean hasStatistics,
                                           final int callType, final NotOnlineListener notOnlineListener) {

        // Uses only cached values, before any network request. Example: with needVIP true and a
        // VIP user, balance 30 against diamonds 30 passes because the test is >=, and balance 29
        // shows the recharge hint; a non-VIP user gets the VIP dialog regardless of balance.
        if (needVIP) {  // 需要VIP检测
            Log.d("AVChat", "VIP状态检查,是否开通VIP，" + UserManager.isVip());
            if (UserManager.isVip()) {
                if (UserManager.getDiamond() >= diamonds) {  // 余额充足
                    fetchSwitchStatusAndCall(context, account, videoChatType, wuid, otherImId, chatType, diamonds, needVIP, hasStatistics, callType, notOnlineListener);
                } else {  // 余额不足
                    Log.d("AVChat", "余额不足");
                    showRechargeHint(context, "您的钻石余额不足请充值", diamonds, hasStatistics, callType, wuid);
                }
            } else {    // 弹起开通VIP提醒
                Log.d("AVChat", "未开通VIP，显示需要开通VIP弹窗");
                showVipDialog(context, hasStatistics, callType, wuid);
            }
        } else {
            // Without the VIP requirement only the balance matters; for example, diamonds 0 passes
            // for any balance of 0 or more.
            if (UserManager.getDiamond() >= diamonds) {  // 钻石余额充足直接通话
                fetchSwitchStatusAndCall(context, account, videoChatType, wuid, otherImId, chatType, diamonds, needVIP, hasStatistics, callType, notOnlineListener);
            } else {    // 钻石余额不足，显示需要充值
                showRechargeHint(context, "您的钻石余额不足请充值", diamonds, hasStatistics, callType, wuid);
            }
        }
    }

    /**
     * 检查是否被黑，被黑将无法操作
     * @param context
     * @param otherWuid
     * @param videoChatType 聊天类型AUDIO,VIDEO
     */
    public static void checkBlackState(final Context context, final long otherWuid, final ChannelType videoChatType, final BlackStateListener blackStateListener) {
        Log.d("AVChat", "调用检查拉黑接口，api/chat/blackType");
        // Queries by the current user's IM id and the other user's wuid.
        ServiceFactory.createDefaultService(CommonApiService.class).getBlackState(UserManager.getImId(), otherWuid)
                .compose(new RemoteTransformer<>())
                .compose(((BaseActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ToastObserver<BlackStateBean>(context) {
                    @Override
                    public void onCatchNext(BlackStateBean blackStateBean) throws Exception {
                        Log.d("AVChat", "调用检查拉黑接口，api/chat/blackType，success." + blackStateBean.toString());
                        // Checked after logging but before acting, so a finished screen gets no
                        // toast and no callback.
                        if (((BaseActivity) context).isFinishing())
                            return;
                        Log.d("AVChat", "checkBlackState 80");
                        // Only judgeState 0 reaches the listener. Any other value ends here with a
                        // toast chosen by channel type, so a caller waiting on the listener hears
                        // nothing when blocked.
                        if (blackStateBean.getJudgeState() == 0) {   // 未被拉黑
                            if (blackStateListener != null) {
                                blackStateListener.onBlackState(false);
                            }
                        } else {    // 已被拉黑
                            if (videoChatType == ChannelType.AUDIO) {  // 音频
                                Log.d("AVChat", "对方已将你拉黑，不可向她发起语音");
                                ToastUtils.showShort("对方已将你拉黑，不可向她发起语音");
                            } else if (videoChatType == ChannelType.VIDEO) {   // 视频
                                Log.d("AVChat", "对方已将你拉黑，不可向她发起视频");
                                ToastUtils.showShort("对方已将你拉黑，不可向她发起视频");
                            } else {    // 默认
                                Log.d("AVChat", "对方已将你拉黑，不可向她发起音视频");
                                ToastUtils.showShort("对方已将你拉黑，不可向她发起音视频");
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // On error the default observer handling runs and the endpoint is logged;
                        // the listener is not called.
                        super.onError(exception);
                        Log.d("AVChat", "调用检查拉黑接口，api/chat/blackType，异常." + exception.getMessage());
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/blackType");
                    }
                });
    }

    /**
     * 请求权限，并且发起相关服务
     * @param context
     * @param account
     * @param videoChatType  请求音频还是视频
     * @param wuid
     * @param otherImid 通话对象的imId
     * @param chatType 通话类型
     * @param diamonds 消耗的钻石数
     * @param needVIP 是否需要VIP判断
     * @param hasStatistics 是否需要统计
     * @param callType
     * @param notOnlineListener
     */
    public static void requestPermissionAndCall(final Context context, final String account, final ChannelType videoChatType,
                                                 long wuid, final long otherImid, final int chatType, final int diamonds, final boolean needVIP, final boolean hasStatistics,
                                                 final int callType, final NotOnlineListener notOnlineListener) {
        // Video needs the camera and microphone and audio only the microphone; any other channel
        // type leaves the request null, and the method then does nothing.
        final PermissionRequest permissionRequest;
        if (videoChatType == ChannelType.VIDEO) {  // video
            permissionRequest = AndPermission.with(context)
                    .runtime()
                    .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        } else if (videoChatType == ChannelType.AUDIO) {    // audio
            permissionRequest = AndPermission.with(context)
                    .runtime()
                    .permission("android.permission.RECORD_AUDIO");
        } else {    // default

            permissionRequest = null;
        }

        if (permissionRequest != null) {
            permissionRequest.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // Each callback checks isFinishing because the permission prompt can outlive
                    // the screen.
                    if (((Activity) context).isFinishing())
                        return;
                    Log.d("AVChat", "权限正常，doCall");
                    doCallEntry(context, account, videoChatType, wuid, otherImid, chatType, diamonds, hasStatistics, callType, notOnlineListener);

                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {  // permission deny
                    if (((Activity) context).isFinishing())
                        return;
                    Log.d("AVChat", "未打开相关权限，Permission.CAMERA，Permission.RECORD_AUDIO，Permission.RECORD_AUDIO");
                    // A plain denial ends silently; only a permanent denial leads to the settings
                    // dialog.
                    if (AndPermission.hasAlwaysDeniedPermission(context, data)) {
                        // 用户选择了不在提示的对话框
                        showPermissionSettings(context);
                    }
                }
            }).rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                    // This context is the one AndPermission passes in, not the outer one, and it
                    // is also cast to Activity.
                    if (((Activity) context).isFinishing())
                        return;
                    showPermissionRationale(context, executor);
                }
            }).start();
        }
    }

    /**
     * 获取语音视频开关状态，并且发起请求
     * @param context
     * @param account
     * @param videoChatType  请求音频还是视频
     * @param wuid
     * @param otherImid 通话对象的imId
     * @param chatType 通话类型
     * @param diamonds 消耗的钻石数
     * @param needVIP 是否需要VIP判断
     * @param hasStatistics 是否需要统计
     * @param callType
     * @param notOnlineListener
     */
    public static void fetchSwitchStatusAndCall(final Context context, final String account, final ChannelType videoChatType,
                                                 long wuid, final long otherImid, final int chatType, final int diamonds, final boolean needVIP, final boolean hasStatistics,
                                                 final int callType, final NotOnlineListener notOnlineListener) {
        // Reached only after checkVipAndBalance has passed the balance check.
        Log.d("AVChat", "余额充足，调用getCallSwitchStatus接口");
        ServiceFactory.createDefaultService(CommonApiService.class).getAVChatSwitchStatus(account)
                .compose(new RemoteTransformer<>(context))
                .compose(((BaseActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ToastObserver<AVChatSwitchStatusBean>(context) {
                    @Override
                    public void onCatchNext(AVChatSwitchStatusBean avChatSwitchStatusBean) throws Exception {
                        Log.d("AVChat", "调用getCallSwitchStatus接口成功，" + ((BaseActivity) context).isFinishing() + "," + avChatSwitchStatusBean.toString());
                        // A finished screen stops the chain here.
                        if (((BaseActivity) context).isFinishing()) {
                            return;
                        }
                        // The value stays -1 for channel types other than AUDIO or VIDEO, so those
                        // take the switched-off branch below.
                        int status = -1;
                        if (videoChatType == ChannelType.AUDIO) {   // audio
                            status = avChatSwitchStatusBean.getVoiceSwitch();
                        } else if (videoChatType == ChannelType.VIDEO) {    // video
                            status = avChatSwitchStatusBean.getVideoSwitch();
                        }
                        // Only 1 lets the call go on. For example, voiceSwitch 0 on an audio call
                        // reports event 5, when statistics are on, and sends the tip instead of
                        // placing the call.
                        if (status == 1) {  // 音视频功能正常，请求权限
                            Log.d("AVChat", "当前音频通话，checkPermission");
                            checkPermission(context, account, videoChatType, wuid, otherImid, chatType, diamonds, needVIP, hasStatistics, callType, notOnlineListener);
                        } else {    // 音视频功能未开，发送tips提示
                            Log.d("AVChat", "当前视频通话，" + hasStatistics);
                            if (hasStatistics) reportStatisticsEntry(5, callType, wuid);
                            // Always passes status -1, so sendAvChatTipMsg takes its settings-tip
                            // branch; a channel value other than audio or video matches no branch
                            // there, and nothing is sent.
                            sendAvChatTipMsg(otherImid, videoChatType.getValue(), -1);
                        }
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // A failed switch lookup does not block the call: after the error is
                        // logged, the chain continues to the permission check as if the switch
                        // were on.
                        Log.d("AVChat", "调用getCallSwitchStatus接口异常，" + exception.getMessage());
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getCallSwitchStatus");
                        if (((BaseActivity) context).isFinishing())
                            return;
                        checkPermission(context, account, videoChatType, wuid, otherImid, chatType, diamonds, needVIP, hasStatistics, callType, notOnlineListener);
                    }
                });
    }

    /**
     *  发送音视频未开启提醒
     * @param otherImId
     * @param videoChatType
     * @param status
     */
    public static void sendAvChatTipMsg(long otherImId, int videoChatType, int status) {
        // Chooses a toast and a tip by channel value and status. Example: audio with -1 toasts
        // that voice is off and sends a tip that voice answering can be turned on in settings; 0
        // or 1 sends a tip about identity verification instead.
        CustomTipAttachment tipAttachment = null;
        if (videoChatType == ChannelType.AUDIO.getValue()) {
            if (status == 0 || status == 1) {

                ToastUtils.showShort("对方未开启语音功能");
                tipAttachment = new CustomTipAttachment();
                tipAttachment.setTip("对方尝试与你语音失败，身份认证后即可语音");
            } else if (status == -1) {

                ToastUtils.showShort("对方未开启语音功能");
                tipAttachment = new CustomTipAttachment();
                tipAttachment.setTip("对方尝试与你语音失败，可前往设置开启语音接听");
            }

        } else if (videoChatType == ChannelType.VIDEO.getValue()) {

            if (status == 0 || status == 1) {
                ToastUtils.showShort("对方未开启视频功能");
                tipAttachment = new CustomTipAttachment();
                tipAttachment.setTip("对方尝试与你视频失败，身份认证后即可视频");
            } else if (status == -1 ) {
                ToastUtils.showShort("对方未开启视频功能");
                tipAttachment = new CustomTipAttachment();
                tipAttachment.setTip("对方尝试与你视频失败，可前往设置开启视频接听");
            }

        }
        // 无对应的提示内容时不发送
        if (tipAttachment == null) {
            return;
        }
        Log.d("AVChat", "sendAVChatTipMsg，" + tipAttachment.toJson(false));
        // The tip is sent as a custom message whose body is the attachment's JSON, addressed to
        // the other user's IM id.
        ChatHelper.sendMessage(ChatHelper.createCustomMessage(tipAttachment.toJson(false), otherImId));
    }

    public static void showMatchPromptDialog(Context context) {
        // On confirm, compares the cached balance with a fixed 30 diamonds. At 29 it opens the
        // recharge hint with statistics off. At 30 or more it starts random matching and closes
        // the full-screen video screen if that screen is the host.
        new CommonHintDialog.Builder(context)
                .setContent("对方暂时无法接听，前往一键匹配吧")
                .setCancelText("取消")
                .setConfirmText("前往匹配")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // 一键匹配
                        if (UserManager.getDiamond() < 30L) {
                            // 钻石不足
                            showRechargeHintEntry(context, "您的钻石余额不足请充值",
                                    30, false, 0, 0);
                        } else {
                            AVChatKit2.getInstance().outgoingCallMatching(context);
                            if (context instanceof VideoChatToMeFullScreenAct) {
                                ((VideoChatToMeFullScreenAct) context).finish();
                            }
                        }
                    }
                })
                .create().show();
    }

    // 校验余额与VIP后发起通话，不做统计
    public static void checkAndCall(Context context, String account, ChannelType videoChatType, long wuid, long otherImId,
                                    int chatType, int diamonds, boolean needVIP, NotOnlineListener notOnlineListener) {
        // Passes hasStatistics false with call type -1, so that value is never reported.
        checkVipAndBalance(context, account, videoChatType, wuid, otherImId, chatType, diamonds, needVIP, false, -1, notOnlineListener);
    }

    // 校验余额与VIP后发起通话，并做统计
    public static void checkAndCallWithStatistics(Context context, String account, ChannelType videoChatType, long wuid, long otherImId,
                                                  int chatType, int diamonds, boolean needVIP, int callType,
                                                  NotOnlineListener notOnlineListener) {
        // Same chain with statistics on, so the given callType is attached to each event reported
        // along the way.
        checkVipAndBalance(context, account, videoChatType, wuid, otherImId, chatType, diamonds, needVIP, true, callType, notOnlineListener);
    }
}
