/*
 * Sets up the process-wide services for the app when Android creates the Application, and routes
 * server pushes and location fixes into stored user state, event-bus posts and on-screen dialogs.
 * onCreate initialises storage, network clients, analytics, WeChat, location, audio/video calling,
 * the IM client and navigation bridges in a fixed order, because later steps read values that
 * earlier ones store. Incoming IM packets are filtered by protobuf name: service notifications go
 * through handleServiceNotify, which switches on the message type, and a kick-off for the current
 * user tears down the session and returns to SplashAct. Location state lives in static fields
 * shared by initLocation, createLocationOption, startLocation and the listener, which rebuilds the
 * client after a failed fix.
 */
package com.ralmero.yr;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.ClientInfoProviderBean;
import cn.brivovia.im.sdk.login.LoginCallback;
import cn.brivovia.im.sdk.msg.receive.OnReceiveMsgCallback;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bun.miitmdid.core.JLibrary;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.com.yz.beijing.greendao.entity.ImUserInfoBean;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dalmelia.impl.ImUIKit;
import com.dalmelia.model.location.LocationProvider;
import com.dalmelia.model.session.SessionEventListener;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.msg.offline.OfflineMsgTask;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.msg.userinfo.UserInfoTask;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.ChatDb;
import com.dalmelia.storage.UserInfoBeanDb;
import com.dalmelia.ui.primsg.attachment.CommandAttachment;
import com.dalmelia.ui.primsg.attachment.SendGiftAttachment;
import com.dalmelia.ui.primsg.attachment.ShoppingAttachment;
import com.dalmelia.ui.primsg.attachment.ShoppingTipAttachment;
import com.meituan.android.walle.WalleChannelReader;
import com.netease.nim.avchatkit2.base.ActivityMgr2;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.config.AVChatOptions2;
import com.netease.nim.avchatkit2.model.IUserInfoProvider2;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.baselib.base.Constants;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.ChatFinishedBean;
import com.ralmero.baselib.entity.DanMuBean;
import com.ralmero.baselib.entity.GiftConfigBean;
import com.ralmero.baselib.entity.InstructionBean;
import com.ralmero.baselib.entity.NotificationBean;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;
import com.ralmero.baselib.event.DynamicNotifyEvent;
import com.ralmero.baselib.event.RechargeCoinSuccessEvent;
import com.ralmero.baselib.event.RechargeDiamondSuccessEvent;
import com.ralmero.baselib.event.RechargeVipSuccessEvent;
import com.ralmero.baselib.event.ShoppingPayEvent;
import com.ralmero.baselib.event.SysNotifyEvent;
import com.ralmero.baselib.log.JyLogger;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.utils.BaseJumpActUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.NotifyManager;
import com.ralmero.baselib.utils.UploadLogHelper;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.baselib.widget.DanMuDialog;
import com.ralmero.live.helper.BridgeHelper;
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.yr.activity.ChatFinishedActivity;
import com.ralmero.yr.activity.LevelUpgradeAct;
import com.ralmero.yr.activity.OrderConfirmAct;
import com.ralmero.yr.activity.RechargeChatCoinAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.RegisterAct;
import com.ralmero.yr.activity.RegisterInfoAct;
import com.ralmero.yr.activity.SplashAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.activity.VideoChatToMeFullScreenAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.bean.BottleTipBean;
import com.ralmero.yr.bean.LevelUpgradeBean;
import com.ralmero.yr.bean.RechargeGetPetBean;
import com.ralmero.yr.event.DateNotifyEvent;
import com.ralmero.yr.event.RechargePetEvent;
import com.ralmero.yr.event.UpdateUserSiteEvent;
import com.ralmero.yr.event.VideoInviteEvent;
import com.ralmero.yr.h5im.H5MsgDispacher;
import com.ralmero.yr.helper.MiitHelper;
import com.ralmero.yr.utils.ChatUtils;
import com.ralmero.yr.widget.BottleTipDialog;
import com.ralmero.yr.widget.RechargeBindPhoneDialog;
import com.ralmero.yr.widget.RechargeGetPetDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pb_msg_gate.Gate;

import pb_pub.Comm;
import pb_pub.ServiceNotifyOuterClass;

/**
 * @ClassName: App
 * Application类
 */
public class App
extends Application
{
    /**
     * Assigned to this object at the start of onCreate, so after that point getInstance returns
     * the live Application.
     */
    public static App instance;
    /**
     * Device advertising identifier, filled by appIdsUpdater or setOaid; it stays null until one
     * of them runs.
     */
    public static String oaid;

    /**
     * Defaults to true and is changed only through setLocationReady or setLocationReadyWithState.
     */
    public static boolean locationReady = true;
    public static int stateCode = 0;
    /**
     * Built lazily by getProxyCacheServer rather than in onCreate.
     */
    public HttpProxyCacheServer proxyCacheServer;

    /**
     * Shared log that the IM login callbacks append to, one timestamped line per attempt; nothing
     * in this class reads or clears it.
     */
    public static List<String> loginLogs = new ArrayList<>();

    /**
     * Returns the field that onCreate fills; if called while the field is still null, it builds a
     * separate App object that Android never attached to a context.
     */
    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Reads the cache server through the application context of the singleton, creating it on
     * first call with newProxyCacheServer and returning the same object on later calls.
     */
    public static HttpProxyCacheServer getProxyCacheServer() {
        App app = (App) getInstance().getApplicationContext();
        if (app.proxyCacheServer == null) {
            app.proxyCacheServer=app.newProxyCacheServer();
        }
        return app.proxyCacheServer;
    }

    public static boolean isLocationReady() {
        return locationReady;
    }

    /**
     * Starts continuous updates on the client built by initLocation; before initLocation has run
     * the static client is null and this does nothing.
     */
    public static void startLocation()
    {
        if(locationClient!=null)
        { locationClient.startLocation();
        }
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, ahead of onCreate, so classes from secondary dex files
        // can load before any other initialisation code touches them.
        MultiDex.install(this);
        try {
            // Any Throwable from this library entry point is printed and swallowed, so startup
            // continues even if it fails.
            JLibrary.InitEntry(base);
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init step, since listeners registered below call App.getInstance().
        instance = this;
        // The build's own hosts (release), before any URL getter is read.
        Constants.setEnvironment(false);
        // Key-value storage is initialised ahead of the network factories and the init methods
        // that follow.
        MMKV.initialize(this);
        ServiceFactory.initDefaultClient();
        ServiceFactory.initAdminClient();
        ServiceFactory.initThirdPartyClient();
        ServiceFactory.initSecureClient();
        com.ralmero.live.net.factory.ServiceFactory.buildClient();
        Utils.init(this);
        // Must run before initUmeng, which reads the channel this stores through
        // UserManager.getChannel().
        initUserChannel();
        initUmeng();
        initWechat();
        // Only builds and configures the location client; updates begin when startLocation is
        // called.
        initLocation();
        initAvChat();
        initBridge();
        initImKit();
        initJumpActions();
        // The OAID lookup only starts when WalleChannelReader.get returns a non-empty string for
        // "tracking"; otherwise oaid stays null.
        if(!TextUtils.isEmpty(WalleChannelReader.get(getApplicationContext(),"tracking"))){
            // appIdsUpdater is a field initialiser, so it already exists here; its callback writes
            // the identifier into oaid whenever the helper reports it.
            MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
            miitHelper.initialize(getApplicationContext());
        }
    }

    /**
     * Stores a fixed channel string in UserManager for later readers such as the analytics setup.
     */
    public final void initUserChannel() {
        String userChannel = "001gz_56";
        UserManager.setChannel(userChannel);
        // HomeActivity reports the channel once (sticky: home opens later)
        EventBus.getDefault().postSticky("ChannelUpdate");
    }

    /**
     * Gives the live module a way to open HomeActivity without depending on this package; the
     * target starts from whatever context the caller passes.
     */
    public final void initBridge() {
        BridgeHelper.setBridge(new BridgeHelper.Bridge() {
            @Override
            public void toMain(Context context) {
                context.startActivity(new Intent(context, HomeActivity.class));
            }
        });
    }

    /**
     * Callback for MiitHelper: logs the delivered identifier string and overwrites the static oaid
     * with it.
     */
    public MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String ids) {
            LogUtils.logError("++++++ids: ", ids);
            oaid = ids;
        }
    };

    /**
     * Lets base-library code open the diamond and VIP recharge screens through BaseJumpActUtils
     * without referencing these activity classes.
     */
    public final void initJumpActions()
    {
        BaseJumpActUtils.setJumpActEvent(new BaseJumpActUtils.JumpActEvent() {
            @Override
            public void toRechargeDiamond(Context context) {
                RechargeDiamondAct.start(context);
            }

            @Override
            public void toRechargeVip(Context context) {
                VipRechargeAct.start(context);
            }
        });
    }

    /**
     * Sets up the call kit: SplashAct is the entry activity, the launcher icon is used for
     * notifications, and logout is a no-op in this options object.
     */
    public final void initAvChat()
    {
        AVChatKit2.setContext(getApplicationContext());
        AVChatOptions2 options=new AVChatOptions2() {
            @Override
            public void logout(Context context) {
            }
        };
        options.entranceActivity = SplashAct.class;
        options.notificationIconRes = R.mipmap.ic_app;
        ActivityMgr2.INST.init(this);
        AVChatKit2.init(options);
        // Caller details for call screens come from the local user-info database, looked up by
        // uid; the result is whatever queryById returns for an unknown id.
        AVChatKit2.setUserInfoProvider(new IUserInfoProvider2() {
            @Override
            public ImUserInfoBean getUserInfo(long uid) {
                return new UserInfoBeanDb().queryById(uid);
            }
        });
    }

    /**
     * Wires the IM UI kit and the IM client together: UI callbacks, the raw packet listener, the
     * network client, device info, the login callbacks, the connection-state observer, and finally
     * the message receivers.
     */
    public final void initImKit()
    {
        ImUIKit.init(this);
        // Both location hooks are empty, so requesting a location or opening a map from chat does
        // nothing here.
        ImUIKit.setLocationProvider(new LocationProvider() {
            @Override
            public void requestLocation(Context context, Callback callback) {

            }

            @Override
            public void openMap(Context context, double latitude, double longitude, String snapshot, String address) {

            }
        });
        ImUIKit.setSessionEventListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, ImChatBean chatBean) {
                // The sender id is turned into a string for ChatUtils.isOtherUser; the detail
                // screen opens only when that check passes, so clicks on one's own avatar are
                // ignored.
                if(ChatUtils.isOtherUser(chatBean.getSenderId() + ""))
                    {UserDetailAct.startByImId(context,chatBean.getSenderId(),true);
                    }
            }

            @Override
            public void onChatFinished(Context context, ChatFinishedBean chatFinishedBean) {
                ChatFinishedActivity.launch(context,chatFinishedBean);
            }

            @Override
            public void toRechargeChatCoin(Context context) {
                RechargeChatCoinAct.start(context);
            }

            @Override
            public void toRechargeVip(Context context) {
                VipRechargeAct.start(context);
            }

            @Override
            public void toRechargeDiamond(Context context,int from) {
                // The from argument is not used; every caller lands on the same diamond recharge
                // screen.
                RechargeDiamondAct.start(context);
            }

            @Override
            public void toRechargeDiamondForResult(Activity activity, int reqCode) {
                activity.startActivityForResult(new Intent(activity,RechargeDiamondAct.class),reqCode);
            }

            @Override
            public void onAvatarLongClicked(Context context, ImChatBean chatBean) {

            }

            // Builds a gift attachment with a fixed amount of 1, the gift's propValue as price and
            // its reserve icon URL as animation, then sends it as a custom message to imId; a null
            // gift sends nothing.
            @Override
            public void sendGiftMsg(long imId, ZhiLiaoGiftBean gift) {
                if(gift!=null)
                {SendGiftAttachment att=new SendGiftAttachment();
                    att.setPropId(gift.getId());
                    att.setAmount(1);
                    att.setPrice(gift.getPropValue());
                    att.setIcon(gift.getIconUrl());
                    att.setAnim(gift.getIconUrlReserve());
                    att.setName(gift.getName());
                    ImChatBean bean=ChatHelper.createCustomMessage(att.toJson(false),imId);
                    ChatHelper.sendMsg(bean);
                }
            }

            @Override
            public void sendCommandMsg(long imId, InstructionBean bean) {
                // Same pattern as sendGiftMsg, but the amount comes from the instruction bean; a
                // null bean is ignored.
                if(bean!=null)
                {CommandAttachment att=new CommandAttachment();
                    att.setAmount(bean.getAmount());
                    att.setAnimUrl(bean.getIconUrlReserve());
                    att.setImgUrl(bean.getIconUrl());
                    att.setContent(bean.getName());
                    att.setInstructionId(bean.getId());
                    ImChatBean chatBean=ChatHelper.createCustomMessage(att.toJson(false),imId);
                    ChatHelper.sendMsg(chatBean);
                }
            }
        });
        // Handles raw protobuf packets from the IM client; only service notifications and kick-off
        // packets are acted on, and every other packet name falls through untouched.
        IMClient.getInstance().registerMsgReceiveListener(new OnReceiveMsgCallback() {
            @Override
            public void onReceiveMsg(Comm.PBMessage message)
            {
                try {
                    // Matched with contains on the simple class name, so any pbName that includes
                    // that text is parsed as a ServiceNotify; isLogin is always passed as 0 from
                    // here.
                    if(message.getPbName().contains(ServiceNotifyOuterClass.ServiceNotify.class.getSimpleName()))
                    {
                        ServiceNotifyOuterClass.ServiceNotify serverNotify = ServiceNotifyOuterClass.ServiceNotify.parseFrom(message.getPbData());
                        App.handleNotification(App.this, serverNotify.getMessageBody(),serverNotify.getMessageType(),0);
                        return;
                    }
                    // Matched with an exact comparison against the full protobuf type name of
                    // KickOffUser.
                    if(message.getPbName().equals(Gate.KickOffUser.getDescriptor().getFullName()))
                    {
                        if(message.getPbCommData() != null)
                        {
                            long kickOffUid=message.getPbCommData().getSrcId();
                            long mineId=IMKVUtil.getInstance().getUserId();
                            // Only a kick-off whose source id equals the stored IM user id logs
                            // out; kick-offs for other ids are ignored.
                            if(kickOffUid == mineId)
                            {
                                // With no scheduler set, Completable.fromAction runs the action on
                                // the subscribing thread, which is this callback's thread.
                                Completable.fromAction(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        ToastUtils.showShort("登陆状态异常，请重新登陆");
                                        // Resets the cached network flag before the IM and user
                                        // sessions are cleared; the screens are then closed
                                        // through both activity trackers.
                                        AppCache.setNetworkAvailable(true);
                                        IMClient.getInstance().logout();
                                        UserManager.logout();
                                        BaseAppManager.getInstance().finishAllActivity();
                                        ActivityUtils.finishAllActivities();
                                        Intent intent = new Intent(App.this, SplashAct.class);
                                        // NEW_TASK is required because the activity is started
                                        // from the Application context rather than from an
                                        // Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }).subscribe();
                            }
                        }
                    }
                }
                catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        });
        // The IM client reuses the default HTTP client that ServiceFactory built earlier in
        // onCreate, so initDefaultClient must run first.
        IMClient.getInstance().setClient(ServiceFactory.getDefaultClient());
        // Called by the IM client whenever it needs device details; each call builds a fresh bean.
        IMClient.getInstance().setClientInfoProvider(new IMClient.ClientInfoProvider() {
            @Override
            public ClientInfoProviderBean provideClientInfo() {
                ClientInfoProviderBean clientInfoProviderBean=new ClientInfoProviderBean();
                clientInfoProviderBean.modelType=0;
                clientInfoProviderBean.packageName=AppUtils.getAppPackageName();
                clientInfoProviderBean.systemVersion= Build.VERSION.SDK_INT;
                clientInfoProviderBean.phoneModel = Build.MODEL;
                clientInfoProviderBean.appVersion=AppUtils.getAppVersionCode();
                // The device id is added only when READ_PHONE_STATE is granted; otherwise
                // identifier keeps the bean's default value.
                if (PermissionChecker.checkSelfPermission(App.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                    clientInfoProviderBean.identifier=PhoneUtils.getDeviceId();
                }
                clientInfoProviderBean.systemName="android";
                clientInfoProviderBean.channel="beijing";
                return clientInfoProviderBean;
            }
        });
        // This flag from the base library's BuildConfig is passed as the last argument of
        // IMClient.init.
        boolean isVoiceOnline = com.ralmero.baselib.BuildConfig.ENABLE_FEATURE;
        // On success it first queues an offline-message pull for the logged-in imId with zero
        // arguments, then logs, then requests the user's own profile.
        IMClient.getInstance().init(getApplicationContext(),new LoginCallback() {
            @Override
            public void loginSuccess(long imId) {
                //拉取离线消息
                IMClient.getInstance().sendMsg(new OfflineMsgTask(0, 0L, imId));
                LogUtils.logError("yzIm","登录成功" + imId);
                try {
                     // Entries read "timestamp::text", for example a success logged at 10:05:30
                     // gives "YYYY-MM-DD 10:05:30::" plus the success text; any formatting error
                     // is printed and the entry is skipped.
                     loginLogs.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                             + "::im登陆成功");
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Asks the server for the profile of the id stored in IMKVUtil, not for the imId
                // passed to the callback.
                IMClient.getInstance().sendMsg(new UserInfoTask(IMKVUtil.getInstance().getUserId()));
                
            }

            @Override
            public void loginFail(String message) {
                try {
                    // Failures are recorded with the server's message after the "::" separator.
                    loginLogs.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                            + "::" + message);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                LogUtils.logError("yzIm","登录失败：" + message);

            }
        }, isVoiceOnline);
        // Called when the IM client gives up reconnecting: it shows a toast, writes one log line,
        // clears the user session and returns to SplashAct in a new task.
        IMClient.getInstance().addStateObserver(new IMClient.StateObserver() {
            @Override
            public void doLogout() {
                ToastUtils.showShort("连接异常，请重新登录");
                JyLogger.setDebug(true);
                JyLogger.writeLog("Mars重连次数达到上限，已退出登录");
                JyLogger.setDebug(false);
                UserManager.logout();
                BaseAppManager.getInstance().finishAllActivity();
                ActivityUtils.finishAllActivities();
                Intent intent = new Intent(App.this, SplashAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Registered after IMClient.init, so these receivers attach to a client that is already
        // configured.
        ChatMsgReceiver.registerMsgReceiver();
        AvChatMsgReceiver.init();
        H5MsgDispacher.registerCallback();
        GameMsgReceiver.init();
    }

    /**
     * Replaces the static client and option on each call, which the error path below relies on to
     * rebuild after a failed fix.
     */
    public void initLocation() {
        locationClient = new AMapLocationClient(this);
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Null fixes are ignored; only a success code updates stored location, and every
                // other code takes the recovery path.
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        // 有一个为空
                        boolean firstLocation = TextUtils.isEmpty(UserManager.getCity()) || TextUtils.isEmpty(UserManager.getLongitude()) || TextUtils.isEmpty(UserManager.getLatitude());

                        // Coordinates are stored as strings with six decimals and an English
                        // locale, for example 116.4 becomes "116.400000", so the decimal mark is
                        // always a dot.
                        UserManager.setLongitude(String.format(Locale.ENGLISH, "%.6f", aMapLocation.getLongitude()));
                        UserManager.setLatitude(String.format(Locale.ENGLISH, "%.6f", aMapLocation.getLatitude()));
                        // 上报
                        reportLocation(aMapLocation);
                        // The city is taken from the SDK first; if it is empty and both
                        // coordinates are nonzero, reverseGeocode supplies it, and that may still
                        // store null.
                        UserManager.setCity(aMapLocation.getCity());
                        if (TextUtils.isEmpty(UserManager.getCity()) && aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0)  {
                            UserManager.setCity(reverseGeocode(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    }

                        // Marks location as available; the permission branch below is what stores
                        // false.
                        UserManager.setLocationStatus(true);
                        UserManager.setProvince(aMapLocation.getProvince());
                        // Stores district and street joined with no separator, for example "A" and
                        // "B" give "AB".
                        UserManager.cachedString = aMapLocation.getDistrict()+aMapLocation.getStreet();
                        LogUtils.logError("ccc0224","longitude = " + UserManager.getLongitude() + "  latitude = " + UserManager.getLatitude());
                        // firstLocation was measured before the writes above, so the site-update
                        // event fires only when the city, longitude or latitude was empty before
                        // this fix.
                        if (firstLocation) {
                            EventBus.getDefault().post(new UpdateUserSiteEvent());
                        }
                    } else {
                        //定位失败
                        // 返回错误码和错误参数
                        LogUtils.logError("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        // On error, the old client is destroyed and a fresh client is built through initLocation.
                        locationClient.onDestroy();
                        // Rebuilds through the singleton, so locationClient and locationOption now
                        // point to a new client that has not been started.
                        App.getInstance().initLocation();
                        // Only the first failure restarts the new client; once locationFailed is
                        // true, later failures still rebuild but leave the client stopped until
                        // startLocation runs again.
                        if (!locationFailed) {
                            locationClient.startLocation();
                        }
                        // 如果是有权限拒绝
                        if (aMapLocation.getErrorCode() == 13 && !locationFailed) {
                            // The toast and the false status apply only on the first failure with
                            // code 13, and only when the brand or model contains one of these
                            // strings.
                            if (Build.BRAND.contains("Redmi") || Build.BRAND.contains("Xiaomi") || Build.MODEL.contains("Redmi")) {
                                ToastUtils.showShort("定位失败，请到设置--授权管理或安全中心打开定位权限后重试");
                                UserManager.setLocationStatus(false);
                            }
                        }
                        // Set after the checks above, so those checks see the value from before
                        // this failure.
                        locationFailed = true;
                    }
                }
            }
        });
    }

    /**
     * Shared between the listener and the static accessors isLocationFailed and setLocationFailed;
     * resetting it to false lets the next failure restart the client again.
     */
    public boolean locationFailed = false;

    /**
     * Returns the locality of the first platform geocoder result; an IOException, a null list or
     * an empty list all give null.
     */
    public final String reverseGeocode(double mapLan, double mapLot) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks for at most one result, so only the closest address is considered.
            addresses = geocoder.getFromLocation(mapLan, mapLot, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        return addresses.get(0).getLocality();
    }

    /**
     * Reads the stored coordinate strings, so it must run after setLongitude and setLatitude; an
     * analytics event is sent only when either string holds a half-width or full-width comma.
     */
    public final void reportLocation(AMapLocation location) {
        String lon = UserManager.getLongitude();
        String lat = UserManager.getLatitude();
        // 经纬度中含有半角或全角逗号时上报
        if (lon.contains(",") || lon.contains("，") || lat.contains(",") || lat.contains("，")) {
            // The reported values come from the fix itself, not from the stored strings.
            if (location == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("longitude", location.getLongitude() + "");
            params.put("latitude", location.getLatitude() + "");
            MobclickAgent.onEvent(getApplicationContext(), "ev_lat", params);
        }
    }

    /**
     * Also assigns the static locationOption as a side effect before returning it.
     */
    public final AMapLocationClientOption createLocationOption() {
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        // With once-location off, the client keeps reporting every 20000 ms (20 seconds), in
        // high-accuracy mode with address data and mock locations disabled.
        locationOption.setInterval(20000);
        return  locationOption;
    }

    public final void initUmeng() {
        String appKey = "YOUR_UMENG_APP_KEY";
        String channel = UserManager.getChannel();
        // The channel comes from UserManager, which initUserChannel fills earlier in onCreate.
        UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Both static fields are replaced on every initLocation call; they are shared with
     * startLocation and the listener.
     */
    public static AMapLocationClientOption locationOption;
    public static AMapLocationClient locationClient;
    /**
     * Stores the WeChat API object in a static field on WechatSdkUtil for other screens to use; no
     * app id is passed here.
     */
    public final void initWechat() {
        WechatSdkUtil.api = WXAPIFactory.createWXAPI(this, null);
    }

    /**
     * The video cache keeps at most 30 files.
     */
    public final HttpProxyCacheServer newProxyCacheServer() {
        return new HttpProxyCacheServer.Builder(this).maxCacheFilesCount(30).build();
    }

    public static void setLocationReady(boolean locationReady) {
        App.locationReady = locationReady;
    }

    /**
     * Updates both static fields together; stateCode is read back through getStateString.
     */
    public static void setLocationReadyWithState(boolean locationReady,int stateCode) {
        App.locationReady = locationReady;
        App.stateCode = stateCode;
    }

    /**
     * Returns the value just stored, so callers can assign and read in one step.
     */
    public static String setOaid(final String oaid) {
        App.oaid = oaid;
        return App.oaid;
    }

    /**
     * Also sets the layout's primary colours to transparent and white each time a header is
     * created.
     */
    public static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout){
        layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.white);//全局设置主题颜色
        return new MaterialHeader(context);
    }

    /**
     * Footer drawable size 20 and title text size 13.
     */
    public static RefreshFooter createRefreshFooter(Context context, RefreshLayout layout){
        return new ClassicsFooter(context).setDrawableSize(20f) // 文字大小
                .setTextSizeTitle(13.0f);
    }

    /**
     * Static entry used by the IM packet listener; it forwards to the instance method on the given
     * app.
     */
    public static void handleNotification(App app, String messageBody, int messageType, int isLogin)
    {
        app.handleServiceNotify(messageBody,messageType,isLogin);
    }
    /**
     * The static helpers below only forward to, or expose, instance members of the given app.
     */
    public static void onLocationUpdated(App app, AMapLocation location)
    {
        app.reportLocation(location);
    }

    public static String lookupCity(App app, double mapLan, double mapLot)
    {
        return app.reverseGeocode(mapLan,mapLot);
    }

    public static boolean isLocationFailed(App app)
    {
        return app.locationFailed;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setLocationFailed(App app, boolean locationFailed)
    {
        app.locationFailed = locationFailed;
        return app.locationFailed;
    }

    /**
     * Gives the decimal form of stateCode, for example 0 becomes "0".
     */
    public static String getStateString()
    {
        return  String.valueOf(stateCode);
    }

    /**
     * Parses messageBody as a NotificationBean, then acts on messageType; types with no matching
     * case do nothing, and isLogin is not read.
     */
    public final void handleServiceNotify(String messageBody,int messageType,int isLogin)
    {
        LogUtils.logError("ccc0720", "notification --> messageType: " + messageType + ", messageBody: " + messageBody);

        // A body that fails to parse leaves bean null; types that need data then skip their
        // action, while event-only types still post.
        Gson gson = new Gson();
        NotificationBean bean = null;
        try {
            bean = gson.fromJson(messageBody, new TypeToken<NotificationBean>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The top activity is read once and shared by the cases below; it may be null when no
        // screen is tracked.
        FragmentActivity activity = (AppCompatActivity) BaseAppManager.getInstance().getTopActivity();
        switch (messageType) {
            // Builds a video invite event from the bean's profile, price, video and cover URLs and
            // posts it; subscribers decide what to show.
            case 1:
                //视频请求
                if (bean != null) {
                    VideoInviteEvent event = new VideoInviteEvent();
                    event.setAvatar(bean.getAvatar());
                    event.setNickName(bean.getNickname());
                    event.setSex(bean.getSex());
                    event.setAge(bean.getAge());
                    event.setHeight(bean.getHeight());
                    event.setProfession(bean.getProfession());
                    event.setDistanceString(bean.getDistanceStr());
                    event.setCity(bean.getCity());
                    event.setHasLocation(bean.getHasLocation());
                    event.setPrice(bean.getPrice());
                    event.setUid(bean.getSendUid());
                    event.setVideoUrl(bean.getUrl());
                    event.setCoverUrl(bean.getCoverUrl());
                    event.setHsType(bean.getFormSubmit());
                    EventBus.getDefault().post(event);
                }
                break;
            case 2:
                //系统通知
                EventBus.getDefault().post(new SysNotifyEvent());
                break;
            case 3:
                //动态通知
                EventBus.getDefault().post(new DynamicNotifyEvent());
                break;
            case 4:
                //vip
                EventBus.getDefault().post(new RechargeVipSuccessEvent());
                break;
            case 5:
                //diamond
                EventBus.getDefault().post(new RechargeDiamondSuccessEvent());
                break;
            case 6:
                //聊币
                EventBus.getDefault().post(new RechargeCoinSuccessEvent());
                break;
            case 7:
                //弹幕
                if (bean != null && !isInLiveRoom()) {
                    // Runs only when the bean parsed and isInLiveRoom is false; showDanMu then
                    // checks the top screen again.
                    DanMuBean danMuBean = new DanMuBean();
                    danMuBean.setUid(bean.getUid());
                    danMuBean.setImId(bean.getImId());
                    danMuBean.setAvatar(bean.getAvatar());
                    danMuBean.setNickname(bean.getNickname());
                    danMuBean.setGrade(bean.getGrade());
                    danMuBean.setSex(bean.getSex());
                    danMuBean.setIntimacy(bean.getIntimacy());

                    showDanMu(danMuBean);
                }
                break;
            case 8:
                //弹窗绑定手机号码
                showBindPhoneDialog();
                // The dialog appears at most once per AppCache flag; see showBindPhoneDialog.
                break;
            case 9:
                //升级提示
                if(bean != null&&activity!=null)
                {LevelUpgradeAct.start(activity,new LevelUpgradeBean(bean.getLevel(),bean.getContent(),bean.getIconUrl(),bean.getPropType(),bean.getMyPetUrl()));
                }
                // Type 9 opens the level-up screen only when both the bean and the top activity
                // exist.
                break;
            case 10:
                //日志上传
                if(bean!=null)
                {UploadLogHelper.uploadLogs(bean.getDate());
                }
                break;
            case 11:
                //充值弹窗
                if(bean != null)
                {Activity topAct = BaseAppManager.getInstance().getTopActivity();
                    // The dialog is shown only on a live top activity, while the RechargePetEvent
                    // is posted whenever the bean parsed.
                    if(topAct != null&&!topAct.isFinishing())
                    {RechargeGetPetBean beanDetail = new RechargeGetPetBean(bean.getTitle(),bean.getContent(),bean.getEffectUrl(),bean.getVoiceUrl());
                        RechargeGetPetDialog.newInstance(beanDetail).show(((AppCompatActivity) topAct).getSupportFragmentManager(),RechargeGetPetDialog.TAG);
                    }
                    EventBus.getDefault().post(new RechargePetEvent());
                }
                break;
            case 13:
                //支付成功
                ToastUtils.showShort("支付成功");
                if(bean != null)
                {String tip = bean.getContent();
                    long toImId = bean.getImId();
                    // sn stays 0 when msgSn is empty or not a valid long, for example "12a" gives
                    // a printed NumberFormatException and sn 0.
                    long sn = 0;
                        if(!TextUtils.isEmpty(bean.getMsgSn()))
                            { try {
                                sn = Long.parseLong(bean.getMsgSn());
                                } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            }
                        // When logged in, a tip is sent to the other party and the local shopping
                        // message is updated; when not logged in, only an open OrderConfirmAct is
                        // closed.
                        if(UserManager.isLoggedIn())
                            { //自己不需处理
                            // If the notification targets the user's own IM id, the whole case
                            // ends here with no message and no local update.
                            if(toImId == UserManager.getImId())
                                {break;}
                            ShoppingTipAttachment att = new ShoppingTipAttachment();
                                att.setTip(tip);
                                att.setSn(sn);
                                ImChatBean chatBean = ChatHelper.createCustomMessage(att.toJson(false),toImId);
                                ChatHelper.sendMsg(chatBean);
                                //更新本地购物消息状态
                                ChatDb<ImChatBean> db = new ChatBeanDb();
                                // Finds the local shopping message by the same sn sent in the tip,
                                // so an sn of 0 looks up 0.
                                ImChatBean itemBean = db.queryBySn(sn);
                                if(itemBean != null)
                                    {ShoppingAttachment ShoppingAtt = new ShoppingAttachment(itemBean.getContent());
                                    // State 1 is written into the stored attachment JSON, and
                                    // ShoppingPayEvent tells screens which conversation and sn
                                    // changed.
                                    ShoppingAtt.setState(1);
                                    itemBean.setContent(ShoppingAtt.toJson(false));
                                    db.update(itemBean);
                                    //update UI
                                    EventBus.getDefault().post(new ShoppingPayEvent(toImId,sn));
                                    }
                            }
                        else
                            { Activity topAct = BaseAppManager.getInstance().getTopActivity();
                                if(topAct !=null && topAct instanceof OrderConfirmAct)
                                    { topAct.finish();
                                    }
                            }
                }
                break;
            case 14:
                //瓶子提示
                if (canShowOverlay(activity))
                    { if(bean != null && !isInLiveRoom()) {
                        // Shown on the activity from the top of the method, which canShowOverlay
                        // has just checked.
                        BottleTipDialog.newInstance(new BottleTipBean(bean.getContent(),bean.getBottleId())).show(activity.getSupportFragmentManager(), BottleTipDialog.TAG);
                        NotifyManager.playNotify(activity);
                        // Marks a call as active; because canShowOverlay checks isCalling first,
                        // further overlays stay blocked until that flag is cleared.
                        AppCache.setCalling(true);
                        break;
                        }
                        break;
                    }
                break;
            case 15:
                //约会通知
                EventBus.getDefault().post(new DateNotifyEvent());
                break;
            case 16:
                //获取充值弹窗配置
                if(bean == null)
                {break;
                }
                // Skipped when all three values are "0" or when all three are empty; mixed input
                // such as vip "0" with empty diamond and noble passes both checks and is posted.
                if("0".equals(bean.getVip()) && "0".equals(bean.getDiamond()) && "0".equals(bean.getNoble()))
                {return;
                }
                if(TextUtils.isEmpty(bean.getVip()) && TextUtils.isEmpty(bean.getDiamond()) && TextUtils.isEmpty(bean.getNoble()))
                {return;
                }
                GiftConfigBean configBean = new GiftConfigBean();
                configBean.setVip(bean.getVip());
                configBean.setNoble(bean.getNoble());
                configBean.setDiamond(bean.getDiamond());
                // Posted sticky so a subscriber that registers later still receives the latest
                // config.
                EventBus.getDefault().postSticky(configBean);
                break;
            default:
                break;
        }
    }

    /**
     * Needs a live BaseActivity on top that is neither SplashAct nor the full-screen video screen;
     * otherwise the item is dropped.
     */
    public final void showDanMu(DanMuBean bean) {
        Activity topAct = BaseAppManager.getInstance().getTopActivity();

        if(topAct == null || topAct.isFinishing()
                || !(topAct instanceof BaseActivity) || (topAct instanceof SplashAct)
                || (topAct instanceof VideoChatToMeFullScreenAct))
            return;
        BaseActivity activity = (BaseActivity)topAct;
        DanMuDialog danMuDialog = activity.getDanMuDialog();
        // Reuses the dialog stored on the activity while it is added, queuing the item, so
        // repeated notifications share one dialog.
        if(danMuDialog != null && danMuDialog.isAdded())
            {danMuDialog.enqueue(bean);
            }
            else
            { LogUtils.logError("ccc1012","dialog = null");
                // A new dialog is created with this bean and stored on the activity, so the next
                // notification goes to enqueue instead.
                danMuDialog = DanMuDialog.newInstance(bean);
                activity.setDanMuDialog(danMuDialog);
                // Tapping an item opens a chat with that uid, started from the activity that
                // created this dialog.
                danMuDialog.setClickListener(new DanMuDialog.DanMuClickListener() {
                    @Override
                    public void onDanMuClick(long uid) {
                        UserMessageAct.startChat(topAct, uid);
                    }
                });
                danMuDialog.show(activity.getSupportFragmentManager(), DanMuDialog.TAG);
            }
    }

    public final void showBindPhoneDialog() {
        // The shown flag is set only after the dialog is actually shown, so a notification that
        // finds no suitable activity leaves it unset and a later one tries again.
        if(!AppCache.isBindPhoneShown())
            { Activity topAct = BaseAppManager.getInstance().getTopActivity();
                if(topAct != null && !topAct.isFinishing() && topAct instanceof AppCompatActivity)
                    { RechargeBindPhoneDialog.newInstance().show(((AppCompatActivity) topAct).getSupportFragmentManager(),RechargeBindPhoneDialog.TAG);
                        AppCache.setBindPhoneShown(true);
                    }
            }
    }

    /**
     * Overlays are allowed only when no call is flagged and the activity exists, is not finishing,
     * and is not a splash, registration, full-screen video or call screen.
     */
    public final boolean canShowOverlay(Activity currentActivity) {
        return ( !AppCache.isCalling()
                && currentActivity != null && !currentActivity.isFinishing()
                && !(currentActivity instanceof SplashAct)
                && !(currentActivity instanceof RegisterAct)
                && !(currentActivity instanceof RegisterInfoAct)
                && !(currentActivity instanceof VideoChatToMeFullScreenAct)
                && !(currentActivity instanceof AVChatIncomingCallActivity2)
                && !(currentActivity instanceof AVChatOutgoingCallActivity2));
    }

    static {
        // Runs when the class loads, so every SmartRefreshLayout created afterwards uses these
        // default header and footer factories.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> createRefreshFooter(context, layout));
    }

    /**
     * Returns YzUserManager.isYouthModelEnabled(); the bullet-comment and bottle-tip cases skip
     * their dialogs when it is true.
     */
    public final boolean isInLiveRoom()
    {
        return YzUserManager.isYouthModelEnabled();
    }
    
}
