/*
 * Starts outgoing voice or video calls and holds process-wide call settings that the host app sets
 * through static setters. Before opening a call screen it checks whether the native call library
 * loads; if not, the singleton stores the call arguments in its instance fields and starts a
 * DownloadSoManager. The manager reports back to the same singleton through onLoadSucceed or
 * onLoadFailed, with a request code that says which call to replay. The stored fields hold only
 * the latest request's arguments. The static getters return null (or false) until their setters or
 * init have been called.
 */
package com.netease.nim.avchatkit2.biz;

import android.app.Notification;
import android.content.Context;
import android.util.SparseArray;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.avchatkit2.common.log.ILogUtil;
import com.netease.nim.avchatkit2.config.AVChatOptions2;
import com.netease.nim.avchatkit2.model.IUserInfoProvider2;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.utils.SoLoadUtils;
import com.ralmero.baseres.receiver.DownloadSoManager;

/**
 * Implements the download callback so that the singleton itself receives the library load result
 * and can replay the call it stored.
 */
public class AVChatKit2 implements DownloadSoManager.LoadSoCallback {
    private static final String TAG = "AVChatKit2";

    private static AVChatOptions2 avChatOptions;
    private static IUserInfoProvider2 userInfoProvider;
    private static boolean mainTaskLaunching;
    /**
     * Created once and returned by reference from getNotifications, so every caller reads and
     * changes the same array.
     */
    private static SparseArray<Notification> notifications = new SparseArray<>(); // notifications
    private static String account; // my account
    private static Context context; // application context
    private static ILogUtil iLogUtil;
    /**
     * Arguments saved when the native library is missing, then read back by onLoadSucceed for
     * request code 2.
     */
    private Context passedContext;

    private String passedAccount;
    private String passedDisplayName;
    private int passedCallType;
    private int passedSource;
    private long passedImId;
    private int passedSelfCallType;
    private int passedPrice;

    /**
     * Holder idiom: kit is built when this class is first initialised, on the first getInstance
     * call, and JVM class initialisation runs only once.
     */
    public static class InstanceHolder {
        public static AVChatKit2 kit = new AVChatKit2();

        private InstanceHolder() {
        }
    }

    public static AVChatKit2 getInstance() {
        return InstanceHolder.kit;
    }

    /**
     * Opens the outgoing call screen at once if the library loads; otherwise it queues the call
     * behind a library download.
     */
    public void outgoingCall(
            Context context,
            String account,
            String displayName,
            int callTypeEnum,
            int source,
            long imId,
            int selfCallType,
            int price) {
        Log.d("AVChat","检查so文件下载状态");
        // A true result means the library is usable now, so no download or callback is involved.
        if (SoLoadUtils.loadNertcSo(context)) {
            Log.d("AVChat","so文件正常");
            AVChatOutgoingCallActivity2.outgoingCall(context, account, displayName, callTypeEnum, source, imId, selfCallType, price);
        } else {
            // These values must be stored before checkAndLoadSo runs, because the success callback
            // reads them to open the call screen.
            this.passedContext = context;
            this.passedAccount = account;
            this.passedDisplayName = displayName;
            this.passedCallType = callTypeEnum;
            this.passedSource = source;
            this.passedImId = source;
            this.passedImId = imId;
            this.passedSelfCallType = selfCallType;
            this.passedPrice = price;
            Log.d("AVChat","so文件异常，正在下载...");
            DownloadSoManager manager = new DownloadSoManager();
            // Request code 2 tells onLoadSucceed to replay outgoingCall; the singleton is passed
            // as the callback.
            manager.init(context, getInstance(), 2);
            manager.checkAndLoadSo();
        }
    }

    /**
     * Same check-then-download flow as outgoingCall, but only the context is stored and request
     * code 3 is used.
     */
    public void outgoingCallMatching(Context context) {
        if (SoLoadUtils.loadNertcSo(context)) {
            AVChatOutgoingCallActivity2.outgoingCallMatching(context);
        } else {
            this.passedContext = context;
            DownloadSoManager manager = new DownloadSoManager();
            manager.init(context, getInstance(), 3);
            manager.checkAndLoadSo();
        }
    }

    /**
     * Opens the game call screen directly, with no native library check and no download fallback.
     */
    public static void maleOutgoingCallGame(Context context, long orderId, int price, boolean isMateUpUserCall) {
        AVChatOutgoingCallActivity2.outgoingCallGame(context, 0, "", orderId, price, isMateUpUserCall);
    }

    /**
     * Uses the incoming call activity rather than the outgoing one, even though the name says
     * outgoing.
     */
    public static void femaleOutgoingCallGame(Context context, long orderId, int price, boolean isMateUpManualCall) {
        AVChatIncomingCallActivity2.incomingCallGame(context, 0, "", orderId, price, isMateUpManualCall);
    }

    public static void init(AVChatOptions2 options) {
        avChatOptions = options;
    }

    public static void setUserInfoProvider(IUserInfoProvider2 userInfoProvider) {
        AVChatKit2.userInfoProvider = userInfoProvider;
    }

    public static IUserInfoProvider2 getUserInfoProvider() {
        return userInfoProvider;
    }

    public static AVChatOptions2 getAvChatOptions() {
        return avChatOptions;
    }

    public static boolean isMainTaskLaunching() {
        return mainTaskLaunching;
    }

    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        AVChatKit2.mainTaskLaunching = mainTaskLaunching;
    }

    public static SparseArray<Notification> getNotifications() {
        return notifications;
    }

    public static void setAccount(String account) {
        AVChatKit2.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AVChatKit2.context = context;
    }

    public static ILogUtil getiLogUtil() {
        return iLogUtil;
    }

    public static void setiLogUtil(ILogUtil iLogUtil) {
        AVChatKit2.iLogUtil = iLogUtil;
    }

    @Override
    public void onLoadSucceed(int requestCode) {
        // Codes other than 2 and 3 do nothing.
        switch (requestCode) {
            case 2:
                Log.d("AVChat","onLoadSucceed...AVChatOutgoingCallActivity2.outgoingCall");
                AVChatOutgoingCallActivity2.outgoingCall(passedContext, passedAccount, passedDisplayName, passedCallType, passedSource, passedImId, passedSelfCallType, passedPrice);
                break;
            case 3:
                Log.d("AVChat","onLoadSucceed...AVChatOutgoingCallActivity2.outgoingCallMatching");
                AVChatOutgoingCallActivity2.outgoingCallMatching(context);
                break;
        }
    }

    @Override
    public void onLoadFailed(int requestCode) {
        // The same log line and short toast are shown for every request code; the stored arguments
        // are left as they are.
        Log.d("AVChat","视频通话组件加载失败，请重试...");
        ToastUtils.showShort("视频通话组件加载失败，请重试...");
    }
}
