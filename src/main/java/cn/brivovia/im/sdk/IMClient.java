/*
 * Runs an IM client's login flow as a state machine over StatusLifecycle objects from StatusPool,
 * and links it to the Mars long-link service, key-value storage and xlog logging. init stores the
 * context, opens storage and logs, and in the main process resumes a stored login. login starts
 * the flow at a token step or a gate step, depending on whether a token is stored. Each status
 * then calls back nextStatus, failStatus or setStatusState, which run on the main thread and
 * advance, restart or report, or pass a connection state to the current status and EventBus.
 */
package cn.brivovia.im.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.brivovia.im.sdk.login.ClientInfoProviderBean;
import cn.brivovia.im.sdk.login.LoginCallback;
import cn.brivovia.im.sdk.msg.receive.MessageHandler;
import cn.brivovia.im.sdk.msg.receive.OnReceiveMsgCallback;
import cn.brivovia.im.sdk.shortlink.ShortLinkClient;
import cn.brivovia.im.sdk.state.lifecycle.StatusLifecycle;
import cn.brivovia.im.sdk.state.lifecycle.StatusPool;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.storage.MultiProcessStorage;
import cn.brivovia.im.sdk.storage.SimpleIMKVUtil;
import cn.brivovia.im.sdk.storage.SimpleStorage;
import cn.brivovia.im.sdk.util.Constant;
import cn.brivovia.im.sdk.util.Lg;
import cn.brivovia.im.sdk.util.ProcessUtil;

import com.blankj.utilcode.util.Utils;
import com.tencent.mars.BaseEvent;
import com.tencent.mars.sample.wrapper.remote.MarsServiceProxy;
import com.tencent.mars.sample.wrapper.remote.NanoMarsTaskWrapper;
import com.tencent.mars.sample.wrapper.service.DebugMarsServiceProfile;
import com.tencent.mars.sample.wrapper.service.MarsServiceNative;
import com.tencent.mars.sample.wrapper.service.MarsServiceProfile;
import com.tencent.mars.sample.wrapper.service.MarsServiceProfileFactory;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

/**
 * 单例模式
 */

public class IMClient {

    public static final String XLOG_PREFIX = "imsdk";
    private static final String TAG = "IMClient";
    /**
     * Evaluated when the class loads, so Utils.getApp() must already return the application by
     * then. Logs go under the app's internal files directory.
     */
    private static final String SDCARD = Utils.getApp().getBaseContext().getFilesDir().getAbsolutePath();
    private static IMClient sIMClient;
    /**
     * Starts closed. isCloseStatus also treats null as closed, and nextStatus may set null when a
     * status has no successor.
     */
    private StatusLifecycle mCurrentStatus = StatusPool.STATUS_CLOSE;
    /**
     * The id the app asked to log in with. It is compared in initLoginFlow to tell a repeated
     * login from a user switch.
     */
    private long mAppUserId;
    /**
     * Set only through setLoginUserId. This is the id that LoginCallbacks receive and that is
     * saved on reaching STATUS_LOGIN.
     */
    private long mLoginUserId;
    /**
     * When true, failStatus restarts the flow instead of calling loginFail. It becomes true on a
     * resumed login and on reaching STATUS_LOGIN, and false for an explicit login and on logout.
     */
    private boolean mLoginFlowNeedRetry;
    private String mCurrentMarsState = "STATE_CONNECT_START";
    private String connectionStatus = "";
    /**
     * Bound to the main looper. Messages go to the current status's processHandlerMessage, and
     * runnables are posted here from other threads.
     */
    private Handler mMainHandler;
    private BaseEvent.ConnectionReceiver mConnectionReceiver;
    private List<LoginCallback> mLoginCallbacks;
    private List<StateObserver> stateObservers;
    private SimpleStorage mSimpleStorage;
    private MultiProcessStorage mMultiProcessStorage;
    private ClientInfoProvider mInfoProvider;

    private Context appContext;

    private String logPath;

    /**
     * Key is module.name() + cmdID. A module whose name() is "A" with cmdID "7" gives the key
     * "A7".
     */
    private Map<String, TimeOutListener> heartBeatKeeper;

    /**
     * Returns true only when the multi-process storage holds a non-zero user id. Both tokens are
     * only logged as set or unset, never checked.
     */
    private boolean alreadySimpleStorage() {
        String token = IMKVUtil.getInstance().getToken();
        long uid = IMKVUtil.getInstance().getUserId();
        Lg.d(TAG, "current uid : " + uid + " | token set : " + !TextUtils.isEmpty(token)
                + " | imtoken set : " + !TextUtils.isEmpty(mSimpleStorage.getIMToken()));
        if (0 != uid) {
            return true;
        }
        return false;
    }

    public IMClient() {
        this.mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (null != mCurrentStatus) {
                    mCurrentStatus.processHandlerMessage(msg);
                }
            }
        };
        this.mLoginCallbacks = new ArrayList<>();
        this.stateObservers = new ArrayList<>();
        // Fixed at "<files dir>/imsdk/log/". initXLog may append the client package name to it.
        this.logPath = SDCARD + "/imsdk/log/";
        this.heartBeatKeeper = new HashMap<>();
        this.xlog = new Xlog();
    }


    /**
     * Creates the shared instance on first call. The constructor builds the main-looper handler
     * and the empty callback lists.
     */
    public static IMClient getInstance() {
        if (null == sIMClient) {
            sIMClient = new IMClient();
        }
        return sIMClient;
    }

    /**
     * Handles three cases. If closed, it records the id and retry flag and starts. If it is the
     * same user, it only replays loginSuccess when already logged in and leaves an in-progress
     * flow alone. If it is a different user, it aborts the current flow and restarts with the new
     * id.
     */
    private void initLoginFlow(long userId, boolean needRetry) {
        Lg.d(TAG, "mCurrentStatus：" + mCurrentStatus + " mAppUserId : " + mAppUserId);
        if (isCurrentCloseStatus()) {
            mLoginFlowNeedRetry = needRetry;
            mAppUserId = userId;
            toFLowStart();
        } else if (mAppUserId == userId) {
            if (mCurrentStatus == StatusPool.STATUS_LOGIN) {
                for (LoginCallback loginCallback : mLoginCallbacks) {
                    loginCallback.loginSuccess(mLoginUserId);
                }
            }
        } else {
            mAppUserId = userId;
            mLoginFlowNeedRetry = needRetry;
            restartLoginFlow();
        }
    }

    private void initStorage() {
        mSimpleStorage = SimpleIMKVUtil.getInstance();
        mMultiProcessStorage = IMKVUtil.getInstance();
    }

    private Xlog xlog;

    /**
     * Needs appContext set. If this process's pid is not found among the running processes, it
     * returns before opening any appender, so xlog stays unconfigured.
     */
    private void initXLog() {
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
        } catch (UnsatisfiedLinkError e) {
            // Off Android (the JVM) there are no Mars libraries; the xlog stand-in needs none.
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
                break;
            }
        }

        if (null == processName) {
            return;
        }
        if (null != mInfoProvider && null != mInfoProvider.provideClientInfo()) {
            // Appended without a separator: with package "a.b" the directory becomes
            // ".../imsdk/log/a.b". The provider must be set before init for this to apply.
            logPath += mInfoProvider.provideClientInfo().packageName;
        }
        // sub-processes get their own log file, suffixed with the process name after ':'
        String logFileName = XLOG_PREFIX;
        // Process "pkg:push" logs to "imsdk_push", while the main process "pkg" logs to "imsdk".
        if (processName.indexOf(":") != -1) {
            logFileName += "_" + processName.substring(processName.indexOf(":") + 1);
        }

        xlog.appenderOpen(0, 0, "", logPath, logFileName, 0);
        xlog.setConsoleLogOpen(0, false);
        // 15728640 bytes is 15 × 1024 × 1024, the size cap passed for each log file.
        xlog.setMaxFileSize(0, 15728640);
        // Routes Mars's static Log calls to the configured appender.
        Log.setLogImp(xlog);
    }

    /**
     * Null and STATUS_CLOSE both count as closed, so a flow that ended on a null successor can be
     * started again.
     */
    private boolean isCloseStatus(StatusLifecycle status) {
        if (null == status) {
            return true;
        }
        if (status == StatusPool.STATUS_CLOSE) {
            return true;
        }
        return false;

    }

    private boolean isCurrentCloseStatus() {
        return isCloseStatus(mCurrentStatus);
    }

    private boolean isMainThread() {
        boolean isMain = (Looper.myLooper() == Looper.getMainLooper());
        Lg.d(TAG, "当前线程：" + isMain);
        return isMain;
    }


    /**
     * The receiver is kept in a field so unregisterNetReceiver can remove the same instance.
     */
    private void registerNetReceiver() {
        mConnectionReceiver = new BaseEvent.ConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(mConnectionReceiver, filter);
    }

    /**
     * Lets the running status stop through abort before switching. If it was already logged in,
     * the stored IM token is removed before starting over.
     */
    private void restartLoginFlow() {
        mCurrentStatus.abort(this);
        if (mCurrentStatus == StatusPool.STATUS_LOGIN) {
            SimpleIMKVUtil.getInstance().removeIMToken();
        }
        toFLowStart();
    }


    /**
     * Runs inline on the main thread; otherwise it posts and returns before the runnable runs.
     */
    private void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Entry point of every flow. With no token in IMKVUtil it begins at STATUS_TOKEN, otherwise at
     * STATUS_GATE, then runs that status's logic.
     */
    private void toFLowStart() {
        if (TextUtils.isEmpty(IMKVUtil.getInstance().getToken())) {
            mCurrentStatus = StatusPool.STATUS_TOKEN;
        } else {
            mCurrentStatus = StatusPool.STATUS_GATE;
        }
        mCurrentStatus.doStatusLogic(this);
    }

    /**
     * Skipped when no receiver was ever created, as in processes where init registers none.
     */
    private void unregisterNetReceiver() {
        if (null != mConnectionReceiver) {
            appContext.unregisterReceiver(mConnectionReceiver);
        }
    }

    public void addStateObserver(StateObserver observer) {
        if (null != observer && !stateObservers.contains(observer)) {
            stateObservers.add(observer);
        }
    }

    /**
     * Replaces any listener already stored under the same key.
     */
    public void addTimeOutListener(ServiceOuterClass.Service module, String cmdID, TimeOutListener listener) {
        heartBeatKeeper.put(module.name() + cmdID, listener);
    }

    public void cancelMsg(NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder> task) {
        MarsServiceProxy.cancel(task);
    }

    public void close() {
        unregisterNetReceiver();
        Log.appenderClose();
    }

    /**
     * Sets STATUS_CLOSE first, so the flow counts as closed while retrying or after reporting.
     * With retry on, it restarts at once without notifying callbacks; otherwise every callback
     * gets loginFail with errStr.
     */
    public void failStatus(final String errStr) {
        Runnable statusState = new Runnable() {
            @Override
            public void run() {
                Lg.d(TAG, "fail status : " + errStr + "==mLoginFlowNeedRetry =" + mLoginFlowNeedRetry);
                mCurrentStatus = StatusPool.STATUS_CLOSE;
                if (mLoginFlowNeedRetry) {
                    toFLowStart();
                } else {
                    for (LoginCallback loginCallback : mLoginCallbacks) {
                        loginCallback.loginFail(errStr);
                    }
                }
            }
        };

        runOnMainThread(statusState);
    }

    public Context getAppContext() {
        return appContext;
    }

    public long getAppUserId() {
        return mAppUserId;
    }

    /**
     * Returns a new empty bean when no provider is set. A provider's result is returned as it is.
     */
    public ClientInfoProviderBean getClientInfo() {
        if(null == mInfoProvider) {
            return new ClientInfoProviderBean();
        }
        return mInfoProvider.provideClientInfo();
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public Context getContext() {
        return appContext;
    }

    public String getCurrentMarsState() {
        return mCurrentMarsState;
    }

    public StatusLifecycle getCurrentStatus() {
        return this.mCurrentStatus;
    }

    public String getLogPath() {
        return this.logPath;
    }

    public Handler getLoginFlowHandler() {
        return mMainHandler;
    }

    public long getLoginUserId() {
        return mLoginUserId;
    }

    /**
     * Order matters: appContext and the provider are used by initXLog, and storage must exist
     * before alreadySimpleStorage reads mSimpleStorage.
     */
    public void init(Context context, LoginCallback loginCallback, boolean isOnline) {
        appContext = context;
        Constant.setIsOnline(isOnline);
        initStorage();
        initXLog();

        String processName = ProcessUtil.getProcessName(context);
        // The main process resumes a stored login with retry on, but only when a non-zero user id
        // is stored. The process that runs the Mars service (marsservice, or the main process with
        // the in-process Mars stand-in) watches connectivity and supplies the long-link profile.
        // Any other process does neither.
        if (ProcessUtil.isMainProcess(context, processName)) {
            mLoginCallbacks.add(loginCallback);
            if (alreadySimpleStorage()) {
                initLoginFlow(IMKVUtil.getInstance().getUserId(), true);
            }
        }
        // The profile reads host and port from multi-process storage each time the factory's
        // profile is asked, so it uses whatever values are stored at that moment.
        if (processName.contains("marsservice") || ProcessUtil.isMainProcess(context, processName)) {
            registerNetReceiver();
            MarsServiceNative.setProfileFactory(new MarsServiceProfileFactory() {
                @Override
                public MarsServiceProfile createMarsServiceProfile() {
                    return new DebugMarsServiceProfile() {
                        @Override
                        public String longLinkHost() {
                            return mMultiProcessStorage.getTcpIp();
                        }

                        @Override
                        public int[] longLinkPorts() {
                            // The port is stored as a string and parsed here. A non-numeric value
                            // makes Integer.valueOf throw NumberFormatException.
                            return new int[]{Integer.valueOf(mMultiProcessStorage.getTcpPort())};
                        }

                        @Override
                        public short productID() {
                            return 200;
                        }
                    };
                }
            });
        }
    }

    /**
     * Uses the same key as addTimeOutListener, and pairs with no listener are ignored.
     */
    public void keepHeartBeat(ServiceOuterClass.Service module, String cmdID, int model) {
        TimeOutListener listener = heartBeatKeeper.get(module.name() + cmdID);
        if (null != listener) {
            listener.keep(model, cmdID);
        }
    }

    /**
     * The callback is added only once. Retry is off for an explicit login, so a failure reports
     * loginFail instead of restarting.
     */
    public void login(long userId, LoginCallback callback) {
        alreadySimpleStorage();
        Lg.d(TAG, "登录传入的id ： " + userId);

        if (!mLoginCallbacks.contains(callback)) {
            mLoginCallbacks.add(callback);
        }

        initLoginFlow(userId, false);
    }

    /**
     * Clears the ids and tokens in both storages and turns retry off, so a later failure will not
     * restart the flow. It asks the Mars service to log out when the proxy exists and broadcasts
     * STATE_LOGIN_OUT. Observers get doLogout only when autoLogin is true.
     */
    public void logout(boolean autoLogin) {
        Lg.d(TAG, "IM登出");
        mSimpleStorage.removeUid();
        mSimpleStorage.removeUidInternal();
        mSimpleStorage.removeIMToken();

        mMultiProcessStorage.removeUserId();
        mMultiProcessStorage.removeIMToken();

        mLoginFlowNeedRetry = false;
        if (null != MarsServiceProxy.inst) {
            MarsServiceProxy.inst.logout();
        }
        setStatusState("STATE_LOGIN_OUT");

        if (autoLogin) {
            for (StateObserver observer : stateObservers) {
                observer.doLogout();
            }
        }
    }

    /**
     * On the main thread, it lets the current status finish through preNextStatus, then moves to
     * its successor. Entering STATUS_LOGIN turns retry on, resets that status, saves mLoginUserId
     * and notifies callbacks before the status logic runs. A null successor ends the flow.
     */
    public void nextStatus() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                mCurrentStatus.preNextStatus();
                mCurrentStatus = mCurrentStatus.getNextStatus();
                if (mCurrentStatus == StatusPool.STATUS_LOGIN) {
                    mLoginFlowNeedRetry = true;
                    mCurrentStatus.resetStatus(true);
                    mSimpleStorage.saveUidInternal(mLoginUserId);
                    for (LoginCallback loginCallback : mLoginCallbacks) {
                        loginCallback.loginSuccess(mLoginUserId);
                    }
                }
                if (mCurrentStatus == null) return;

                mCurrentStatus.doStatusLogic(IMClient.this);
            }
        };
        runOnMainThread(action);
    }


    /**
     * Same duplicate check as login, but it starts no flow.
     */
    public void registerLoginCallBack(LoginCallback loginCallback) {
        if (!mLoginCallbacks.contains(loginCallback)) {
            mLoginCallbacks.add(loginCallback);
        }
    }

    public void registerMsgReceiveListener(OnReceiveMsgCallback callback) {
        MessageHandler.registerMessage(callback);
    }

    public void removeLoginCallback(LoginCallback callback) {
        mLoginCallbacks.remove(callback);
    }

    public void removeStateObserver(StateObserver observer) {
        stateObservers.remove(observer);
    }

    public void removeTimeOutListener(ServiceOuterClass.Service module, String cmdID) {
        heartBeatKeeper.remove(module.name() + cmdID);
    }

    public void sendMsg(NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder> task) {
        MarsServiceProxy.send(task);
    }

    /**
     * Does nothing until the Mars service proxy exists.
     */
    public void setAppGroundState(boolean appGroundState) {
        if (null != MarsServiceProxy.inst) {
            MarsServiceProxy.inst.setForeground(appGroundState);
        }

    }

    public void setClient(OkHttpClient client) {
        ShortLinkClient.setClient(client);
    }

    public void setClientInfoProvider(ClientInfoProvider provider) {
        this.mInfoProvider = provider;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setCurrentMarsState(String currentMarsState) {
        mCurrentMarsState = currentMarsState;
    }

    /**
     * Always posted, even from the main thread, so code later in the same main-thread task still
     * reads the old id.
     */
    public void setLoginUserId(final long userId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoginUserId = userId;
            }
        });
    }

    /**
     * Stores the state and posts an ImStateBean to the default EventBus even when no status is
     * current. Only after that does it let the current status react through doStateLogic.
     */
    public void setStatusState(final String statusState) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                Lg.d(TAG, "currentStatus : " + mCurrentStatus + " --- statusState : " + statusState);
                connectionStatus = statusState;
                ImStateBean bean = new ImStateBean();
                bean.setStatus(statusState);
                EventBus.getDefault().post(bean);
                if (null == mCurrentStatus) {
                    return;
                }
                mCurrentStatus.doStateLogic(IMClient.this, statusState);
            }
        };
        runOnMainThread(action);
    }

    public void unregisterMsgReceiveListener(OnReceiveMsgCallback callback) {
        MessageHandler.unregisterMessage(callback);
    }

    public interface ClientInfoProvider {
        ClientInfoProviderBean provideClientInfo();
    }

    /**
     * Same as logout(false), so state observers are not told.
     */
    public void logout() {
        logout(false);
    }

    public interface StateObserver {
        void doLogout();
    }

    /**
     * keep receives the model and cmdId exactly as passed to keepHeartBeat.
     */
    public interface TimeOutListener {
        void keep(int model, String cmdId);
    }
}
