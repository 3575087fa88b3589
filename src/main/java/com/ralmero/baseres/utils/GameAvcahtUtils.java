/*
 * Decides whether a voice or video call may start by running a chain of checks, and also creates a
 * gomoku game on the server. checkBlackStateAndStart is the usual entry point. Male users then go
 * through the remote switch check, the VIP and diamond balance check and the permission request.
 * Other users go through the real-name check and the permission request. Only when runtime
 * permissions are granted does StartAvChatListener.canStartAvChat receive the original arguments;
 * every other outcome ends in a toast or a dialog. The network callbacks cast the context to
 * Activity, so callers on those paths must pass an Activity.
 */
package com.ralmero.baseres.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.AVChatSwitchStatusBean;
import com.ralmero.baselib.entity.BlackStateBean;
import com.ralmero.baselib.entity.CreateGameReqBean;
import com.ralmero.baselib.entity.CreateGameResBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.BaseJumpActUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baseres.R;

import java.util.List;

/**
 * 游戏 创建 以及语音（视频）通话
 */
public class GameAvcahtUtils {


    /**
     * Receives the unchanged request arguments once every check in its path has passed and the
     * permission callback reports a grant. It is called only from the permission callbacks below,
     * so the implementer is responsible for actually starting the call.
     */
    public interface StartAvChatListener {
        void canStartAvChat(ChannelType type, String targetAccount, long gameId, long dance_progress_id, int muDiamond);
    }

    /**
     * Exactly one of the two methods runs for each createGomokuGame request that reaches the
     * callbacks.
     */
    public interface CreateGameListener {
        /**
         * 创建游戏成功回调
         */
        void onCreteGameSuccess(long gameId);

        /**
         * 创建游戏失败的回调
         */
        void onCreteGameFailure();
    }


    /**
     * 开启语音。需要先判断：开关状态，余额
     */
    public static void startAvChatAfterBlackCheck(Context context, ChannelType avchatType, String targetAcount,
                                                  long gameId, long dance_progress_id, int muDiamond, boolean isMuVip, StartAvChatListener avChatListener) {

        //1.检查开关状态
        checkCallSwitchStatus(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, isMuVip, avChatListener);

    }

    /**
     * 开启语音。需要先判断：真人认证
     */
    public static void startAvChatWithRealNameCheck(Context context, ChannelType avchatType, String targetAcount,
                                                    long gameId, long dance_progress_id, int muDiamond, StartAvChatListener avChatListener) {

        // The real-name path skips both the remote switch lookup and the diamond balance check. It
        // goes straight from identity verification to the permission request.
        checkRealNameAndStart(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, avChatListener);

    }


    /**
     * 检查余额，是否允许开启音视频
     */
    public static void startAvChatAfterSwitchCheck(Context context, ChannelType avchatType, String targetAcount,
                                                   long gameId, long dance_progress_id, int muDiamond, boolean isMuVip, StartAvChatListener avChatListener) {

        // Reached from checkCallSwitchStatus either when the target's switch is on or when the
        // switch lookup fails.
        checkBalanceAndStart(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, isMuVip, avChatListener);
    }


    /**
     * 权限被拒绝了
     */
    public static void showPermissionDeniedDialog(Context context) {

        // The denied dialog's buttons only dismiss it, so the user must start the call again to be
        // asked for permission once more.
        createPermissionDeniedDialog(context);

    }


    /**
     * 权限被拒绝了,引导设置页面
     */
    public static void showPermissionSettingDialog(Context context) {

        // Used when the system will no longer show its own permission prompt; its confirm button
        // opens this app's system settings page.
        createPermissionSettingDialog(context);

    }


    /**
     * 充值提示
     */
    public static void showRechargeHint(Context context, String gameId, int muDiamond) {
        // The second argument becomes the dialog's content text, not an identifier.
        // createGomokuGame uses it that way, passing a message string.
        createRechargeDialog(context, gameId, muDiamond);
    }


    /**
     * 检查真人认证，看是否允许开启音视频
     */
    public static void checkRealNameAndStart(Context context, ChannelType avchatType, String targetAcount,
                                             long gameId, long dance_progress_id, int muDiamond, StartAvChatListener avChatListener) {

        // Audio requires identity verification and video requires video authentication, each
        // checked locally through UserManager. Any other channel type matches neither branch, so
        // nothing happens: no toast and no listener call.
        if (avchatType == ChannelType.AUDIO) {
            if (UserManager.isIdentityVerified()) {
                requestAvChatPermissions(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, avChatListener);
            } else {
                ToastUtils.showShort("真人认证才能语音聊天");
            }
        } else if (avchatType == ChannelType.VIDEO) {

            if (UserManager.isVideoAuthed()) {
                requestAvChatPermissions(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, avChatListener);
            } else {
                ToastUtils.showShort("真人认证才能视频聊天");
            }
        }
    }


    /**
     * 是否允许音视频 开关检查
     */
    public static void checkCallSwitchStatus(Context context, ChannelType avchatType, String targetAcount,
                                             long gameId, long dance_progress_id, int muDiamond, boolean isMuVip, StartAvChatListener avChatListener) {

        // Asks the server whether the target account has voice and video calls enabled; the result
        // is delivered asynchronously to the observer below.
        ServiceFactory.createDefaultService(CommonApiService.class)

                .getAVChatSwitchStatus(targetAcount)

                .compose(new RemoteTransformer<>())

                .subscribe(new ToastObserver<AVChatSwitchStatusBean>(context) {
                    @Override
                    public void onCatchNext(AVChatSwitchStatusBean bean) throws Exception {

                        // The context is cast to Activity here, so a non-Activity context would
                        // throw. The isFinishing guard stops the chain from showing toasts or
                        // dialogs over an Activity that is closing.
                        if (((Activity) context).isFinishing()) {
                            return;
                        }

                        // Starts at -1 so that a channel type other than AUDIO or VIDEO never
                        // reaches 1 and is treated as switched off; that case also shows no toast.
                        int voiceSwitch = -1;

                        if (avchatType == ChannelType.AUDIO) {
                            voiceSwitch = bean.getVoiceSwitch();
                        } else if (avchatType == ChannelType.VIDEO) {
                            voiceSwitch = bean.getVideoSwitch();
                        }


                        // Only the exact value 1 counts as enabled; 0, -1 or any other value stops
                        // the chain with a toast for audio or video.
                        if (voiceSwitch == 1) {
                            startAvChatAfterSwitchCheck(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, isMuVip, avChatListener);
                        } else {

                            if (avchatType == ChannelType.AUDIO) {
                                ToastUtils.showShort("对方未开启语音功能");
                            } else if (avchatType == ChannelType.VIDEO) {
                                ToastUtils.showShort("对方未开启视频功能");
                            }
                        }
                    }


                    @Override
                    public void onError(ErrorException error) {
                        // A failed lookup does not block the call: after reporting the error it
                        // continues to the balance check as if the switch were on. Unlike
                        // checkBlackStateAndStart, it does not call super.onError.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getCallSwitchStatus");

                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        startAvChatAfterSwitchCheck(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, isMuVip, avChatListener);
                    }
                });

    }


    /**
     * 检查语音和视频 权限
     */
    public static void requestAvChatPermissions(Context context, ChannelType avchatType, String targetAcount,
                                                long gameId, long dance_progress_id, int muDiamond, StartAvChatListener avChatListener) {
        // Video needs both camera and microphone in one request, while audio needs only the
        // microphone. This method is reached from the real-name path, and requestCallPermissions
        // from the balance path, with the same body.
        if (avchatType == ChannelType.VIDEO) {   // 视频

            XXPermissions.with(context)
                    .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // The all flag is not inspected, so the listener fires whenever the
                            // library reports this callback. A null listener makes a grant do
                            // nothing.
                            if (avChatListener != null) {
                                avChatListener.canStartAvChat(avchatType, targetAcount, gameId, dance_progress_id, muDiamond);
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            // Runs the interface's default denial handling first, then shows one
                            // of this class's two dialogs.
                            OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                            // When doNotAskAgain is true the system no longer asks, so the dialog
                            // that leads to app settings is shown; otherwise the denied dialog,
                            // whose buttons only dismiss.
                            if (doNotAskAgain) {
                                showPermissionSettingDialog(context);
                            } else {
                                showPermissionDeniedDialog(context);
                            }

                        }

                    });


        } else if (avchatType == ChannelType.AUDIO) {   //语音电话

            // The audio branch mirrors the video one with only the microphone permission
            // requested.
            XXPermissions.with(context)
                    .permission("android.permission.RECORD_AUDIO")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (avChatListener != null) {
                                avChatListener.canStartAvChat(avchatType, targetAcount, gameId, dance_progress_id, muDiamond);
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                            // Same rule as the video branch: a permanent denial leads to the
                            // settings dialog, otherwise to the dismiss-only denied dialog.
                            if (doNotAskAgain) {
                                showPermissionSettingDialog(context);
                            } else {
                                showPermissionDeniedDialog(context);
                            }

                        }

                    });

        }

    }


    /**
     * 检查语音和视频 权限
     */
    public static void requestCallPermissions(Context context, ChannelType avchatType, String targetAcount,
                                              long gameId, long dance_progress_id, int muDiamond, StartAvChatListener avChatListener) {

        // Final step of the male path after the balance check; it behaves exactly like
        // requestAvChatPermissions.
        if (avchatType == ChannelType.VIDEO) {   // 视频

            XXPermissions.with(context)
                    .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (avChatListener != null) {
                                avChatListener.canStartAvChat(avchatType, targetAcount, gameId, dance_progress_id, muDiamond);
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                            if (doNotAskAgain) {
                                showPermissionSettingDialog(context);
                            } else {
                                showPermissionDeniedDialog(context);
                            }

                        }

                    });


        } else if (avchatType == ChannelType.AUDIO) {   //语音电话

            // Audio-only request with the same grant and deny handling as the video branch above.
            XXPermissions.with(context)
                    .permission("android.permission.RECORD_AUDIO")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (avChatListener != null) {
                                avChatListener.canStartAvChat(avchatType, targetAcount, gameId, dance_progress_id, muDiamond);
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                            if (doNotAskAgain) {
                                showPermissionSettingDialog(context);
                            } else {
                                showPermissionDeniedDialog(context);
                            }

                        }
                    });
        }

    }


    /**
     * 检查余额
     */
    public static void checkBalanceAndStart(Context context, ChannelType avchatType, String targetAcount,
                                            long gameId, long dance_progress_id, int muDiamond, boolean isMuVip, StartAvChatListener avChatListener) {

        // With isMuVip true the user must be a VIP and hold enough diamonds; with false only the
        // balance matters. For example, with muDiamond 10 a balance of 10 passes because the test
        // is >=, while 9 opens the recharge dialog. A non-VIP user sees the VIP dialog before any
        // balance check.
        if (isMuVip) {

            if (UserManager.isVip()) {

                if (UserManager.getDiamond() >= muDiamond) {
                    requestCallPermissions(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, avChatListener);
                } else {
                    createRechargeDialog(context, "您的钻石余额不足请充值", muDiamond);
                }

            } else {
                showVipRequiredDialog(context);
            }
        } else {

            // Non-VIP path: the same >= comparison against the locally cached diamond balance,
            // with no server call.
            if (UserManager.getDiamond() >= muDiamond) {
                requestCallPermissions(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, avChatListener);
            } else {
                createRechargeDialog(context, "您的钻石余额不足请充值", muDiamond);
            }
        }
    }


    /**
     * 五子棋 创建游戏
     */
    public static void createGomokuGame(Context context, long targetId, boolean isPublic, int deposit, CreateGameListener gameListener) {

        // The request carries only the opponent id, visibility flag and deposit; the server
        // assigns the game id returned on success.
        CreateGameReqBean gameReqBean = new CreateGameReqBean(targetId, isPublic, deposit);

        ServiceFactory.createDefaultService(CommonApiService.class)

                .createGomokuGame(gameReqBean)

                .compose(new RemoteTransformer<>())

                .subscribe(new ToastObserver<CreateGameResBean>(context) {
                    @Override
                    public void onCatchNext(CreateGameResBean bean) throws Exception {
                        // The server-assigned game id is passed on; with a null listener a success
                        // is silently ignored.
                        if (gameListener != null) {
                            gameListener.onCreteGameSuccess(bean.getGameId());
                        }
                    }

                    @Override
                    public void onError(ErrorException e) {

                        // Known server codes map to specific messages: 502 opens the recharge
                        // dialog, and 505, 525, 526 and 527 show fixed toasts. Only unknown codes
                        // show the server's own message and are reported as a network error. The
                        // failure callback below runs after any of these branches.
                        if (e.errorCode == 502) {
                            GameAvcahtUtils.showRechargeHint(context, "每局需消耗10钻，您的钻石余额不足请充值", 0);
                        } else if (e.errorCode == 505) {
                            ToastUtils.showShort("身份认证才可游戏");
                        } else if (e.errorCode == 525) {
                            ToastUtils.showShort("对方忙碌中");
                        } else if (e.errorCode == 526) {
                            ToastUtils.showShort("对方已离线");
                        } else if (e.errorCode == 527) {
                            ToastUtils.showShort("对方版本过低，无法邀请");
                        } else {
                            ToastUtils.showShort(e.message);
                            ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/game/createGoBangGame");
                        }

                        if (gameListener != null) {
                            gameListener.onCreteGameFailure();
                        }
                    }
                });
    }


    /**
     * 发起语音电话的时候检查，黑名单
     */
    public static void checkBlackStateAndStart(Context context, ChannelType avchatType, String targetAcount,
                                               long gameId, long dance_progress_id, int muDiamond, boolean isVip, StartAvChatListener avChatListener) {

        // The block state is looked up with the current user's IM id and gameId; targetAcount is
        // not sent in this request.
        ServiceFactory.createDefaultService(CommonApiService.class)

                .getBlackState(UserManager.getImId(), gameId)

                .compose(new RemoteTransformer<>())

                .subscribe(new ToastObserver<BlackStateBean>(context) {
                    @Override
                    public void onCatchNext(BlackStateBean bean) throws Exception {

                        // Same Activity cast and closing guard as the switch check, so a
                        // non-Activity context fails here too.
                        if (((Activity) context).isFinishing()) {
                            return;
                        }

                        // A null body is treated like an unblocked state and continues along the
                        // same gender-based paths.
                        if (bean != null) {

                            int blackstate = bean.getJudgeState();

                            // Only judgeState 0 lets the call proceed; any other value shows a
                            // blocked toast. Male users continue to the switch, VIP and balance
                            // checks, and all others to the real-name check.
                            if (blackstate == 0) {

                                if (UserManager.isMale()) {
                                    startAvChatAfterBlackCheck(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, isVip, avChatListener);
                                } else {
                                    startAvChatWithRealNameCheck(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, avChatListener);
                                }

                            } else {

                                // The fallback message covers a channel type that is neither AUDIO
                                // nor VIDEO.
                                if (avchatType == ChannelType.AUDIO) {
                                    ToastUtils.showShort("对方已将你拉黑，不可向她发起语音");
                                } else if (avchatType == ChannelType.VIDEO) {
                                    ToastUtils.showShort("对方已将你拉黑，不可向她发起视频");
                                } else {
                                    ToastUtils.showShort("对方已将你拉黑，不可向她发起音视频");
                                }

                            }

                        } else {

                            if (UserManager.isMale()) {
                                startAvChatAfterBlackCheck(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, isVip, avChatListener);
                            } else {
                                startAvChatWithRealNameCheck(context, avchatType, targetAcount, gameId, dance_progress_id, muDiamond, avChatListener);
                            }

                        }
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // A failed block lookup ends the chain: no further check runs and the
                        // listener is never called. The switch check, by contrast, proceeds on
                        // error.
                        super.onError(error);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/blackType");
                    }
                });
    }


    /**
     * Negative-button handler of the settings dialog; it only closes the dialog.
     */
    public static void dismissPermissionSettingDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * The dialog is dismissed before launching the system app-details screen. The package URI
     * built from the context's package name opens this app's own page.
     */
    public static void openAppDetailsSettings(Context context, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }


    /**
     * Positive-button handler of the denied dialog; like the negative one, it only dismisses.
     */
    public static void dismissPermissionDeniedDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    public static void cancelPermissionDeniedDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * Cancel just closes the dialog, while confirm opens the system settings page where the user
     * can grant the permission manually.
     */
    public static void createPermissionSettingDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dismissPermissionSettingDialog(dialog, which))
                .setPositiveButton(R.string.common_hint_sure,
                        (dialog, which) -> openAppDetailsSettings(context, dialog, which)).show();
    }


    /**
     * Confirm navigates to diamond recharge only when a jump provider is registered; with a null
     * provider the click causes no navigation.
     */
    public static void createRechargeDialog(Context context, String recharge_hint, int muDiamond) {
        new CommonHintDialog.Builder(context)
                .setContent(recharge_hint)
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {

                    @Override
                    public void onConfirmClick() {
                        if (BaseJumpActUtils.getProvider() != null) {
                            BaseJumpActUtils.getProvider().toRechargeDiamond(context);
                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Shown after an ordinary denial; both buttons simply dismiss, leaving the next attempt to
     * prompt again.
     */
    public static void createPermissionDeniedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_denied_text)

                .setPositiveButton(R.string.common_hint_sure,
                        (dialog, which) -> dismissPermissionDeniedDialog(dialog, which))
                .setNegativeButton(R.string.common_hint_cancel,
                        (dialog, which) -> cancelPermissionDeniedDialog(dialog, which))

                .create().show();
    }


    /**
     * Shown when isMuVip is required but the user is not a VIP; confirm goes to the VIP purchase
     * screen through the same provider check as the recharge dialog.
     */
    public static void showVipRequiredDialog(Context context) {
        new CommonVipDialog.Builder(context)
                .setContent("领取VIP才能音视频哦")
                .setConfirmText("领取VIP")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {

                    @Override
                    public void onConfirmClick() {
                        if (BaseJumpActUtils.getProvider() != null) {
                            BaseJumpActUtils.getProvider().toRechargeVip(context);
                        }
                    }
                })
                .create()
                .show();

    }


}
