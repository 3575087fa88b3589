package com.ralmero.yr;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.ImStateBean;
import cn.brivovia.im.sdk.util.Lg;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.google.gson.Gson;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.msg.chat.ChatTask;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.ChatDb;
import com.dalmelia.ui.event.SendEvent;
import com.dalmelia.ui.event.SendVideoGiftEvent;
import com.dalmelia.ui.primsg.attachment.AudioAttachment;
import com.dalmelia.ui.primsg.attachment.CommandAttachment;
import com.dalmelia.ui.primsg.attachment.CustomTipAttachment;
import com.dalmelia.ui.primsg.attachment.SendGiftAttachment;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.netease.nim.avchatkit2.CallService;
import com.netease.nim.avchatkit2.biz.AVChatProfile2;
import com.netease.nim.avchatkit2.model.bean.InviteGomokuBean;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.netease.nim.avchatkit2.widget.BattleGomokuDialog;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralmero.avchatbiz.msg.game.GameAnswerTask;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.bussiness.ApiPresenterImpl;
import com.ralmero.baselib.bussiness.SplashContract;
import com.ralmero.baselib.entity.GameConfigBean;
import com.ralmero.baselib.entity.GiftConfigBean;
import com.ralmero.baselib.entity.PrepConfigBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.ApiOutOfTimeEvent;
import com.ralmero.baselib.event.DisableAccountEvent;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.GameStartEvent;
import com.ralmero.baselib.event.ReceivePropEvent;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.event.UploadPicUrlEvent;
import com.ralmero.baselib.net.event.TokenErrorEvent;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.oss.OssConfig;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.ConvertUtils;
import com.ralmero.baselib.utils.NotifyManager;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.utils.SoLoadUtils;
import com.ralmero.baselib.utils.UploadLogHelper;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CompatViewPager;
import com.ralmero.baselib.widget.GiftPackDialog;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.baseres.receiver.DownloadSoManager;
import com.ralmero.drawguess.widget.dialog.DrawGuessDialog;
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.live.widget.YouthTipDialog;
import com.ralmero.yr.activity.DrawGuessRankAct;
import com.ralmero.yr.activity.GomokuRankAct;
import com.ralmero.yr.activity.LoginAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.SplashAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.activity.VideoChatToMeFullScreenAct;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.CheckUpdateResponseBean;
import com.ralmero.yr.bean.FriendRecommendBean;
import com.ralmero.yr.bean.NoticeBean;
import com.ralmero.yr.bean.SayHelloBean;
import com.ralmero.yr.bean.SelectPwEvent;
import com.ralmero.yr.bean.SettingsBean;
import com.ralmero.yr.bean.ShowRechargeBindPhoneResBean;
import com.ralmero.yr.bean.UpdateUserSiteRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.FuliCheckEvent;
import com.ralmero.yr.event.UpdateMainMsgNumEvent;
import com.ralmero.yr.event.UpdateUserSiteEvent;
import com.ralmero.yr.event.VideoInviteEvent;
import com.ralmero.yr.event.YqResumeEvent;
import com.ralmero.yr.fragment.DynamicFragment;
import com.ralmero.yr.fragment.FemaleMeFg;
import com.ralmero.yr.fragment.FemaleZhiLiaoFg;
import com.ralmero.yr.fragment.FuliFg;
import com.ralmero.yr.fragment.MaleMeFg;
import com.ralmero.yr.fragment.MaleZhiLiaoFg;
import com.ralmero.yr.fragment.MsgFg;
import com.ralmero.yr.fragment.PwMainFg;
import com.ralmero.yr.fragment.YeQuLiveFg;
import com.ralmero.yr.helper.UIHelper;
import com.ralmero.yr.presenter.AutoSayHelloPresenterImpl;
import com.ralmero.yr.presenter.CheckVersionPresenterImpl;
import com.ralmero.yr.presenter.GetAutoSayHelloUserPresenterImpl;
import com.ralmero.yr.presenter.GetSettingsPresenterImpl;
import com.ralmero.yr.presenter.OpenAppPresenterImpl;
import com.ralmero.yr.presenter.ShowRechargeBindPhonePresenterImpl;
import com.ralmero.yr.presenter.UpdateUserSitePresenterImpl;
import com.ralmero.yr.presenter.UploadPicToServicePresenterImpl;
import com.ralmero.yr.receiver.DownloadCompleteReceiver;
import com.ralmero.yr.utils.CheckChatUtils;
import com.ralmero.yr.utils.DNSJavaResolver;
import com.ralmero.yr.widget.FriendRecommendDialog;
import com.ralmero.yr.widget.ThrowBottleDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pb_msg_game_scene.GameScene;

public class HomeActivity extends BaseActivity implements AppContract.OpenAppView,
        AppContract.UpdateUserSiteView, AppContract.GetSettingsView, AppContract.CheckVersionView,
        AppContract.ShowRechargeBindPhoneView, AppContract.UploadPicToServiceView,
        AppContract.GetAutoSayHelloUserView, AppContract.AutoSayHelloView, SplashContract.ApiView {

    @BindView(R.id.main_magic_indicator)
    MagicIndicator main_magic_indicator;
    @BindView(R.id.main_vp)
    CompatViewPager main_vp;
    @BindView(R.id.tvImState)
    TextView tvState;
    private GetSettingsPresenterImpl getSettingsPresenter;
    private OpenAppPresenterImpl openAppPresenter;
    private UpdateUserSitePresenterImpl updateUserSitePresenter;
    private CheckVersionPresenterImpl checkVersionPresenter;
    private ShowRechargeBindPhonePresenterImpl showRechargeBindPhonePresenter;
    private UploadPicToServicePresenterImpl uploadPicToServicePresenter;
    private GetAutoSayHelloUserPresenterImpl getAutoSayHelloUserPresenter;
    private AutoSayHelloPresenterImpl autoSayHelloPresenter;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Empty until buildFragments replaces it. The adapter and the indicator both read it, so
     * buildFragments must run before setupViewPager and setupMagicIndicator.
     */
    private List<String> pageTitles = Arrays.asList();
    private List<Integer> maleUnselectedIcons;
    private List<Integer> maleSelectedIcons;
    private List<Integer> femaleUnselectedIcons;
    private List<Integer> femaleSelectedIcons;
    private List<BaseFragment> fragments = new ArrayList<>();
    private BattleGomokuDialog battleGomokuDialog;
    private DrawGuessDialog drawGuessDialog;
    private ThrowBottleDialog throwBottleDialog;
    private ApiPresenterImpl apiPresenter;
    private DownloadCompleteReceiver downloadCompleteReceiver;
    /**
     * 当前显示的 fragment 索引
     */
    private int currentPageIndex = 0;
    /**
     * Listener for incoming chat messages. It is registered in initView and removed in onDestroy;
     * removing it there keeps the receiver from holding a finished activity. For each message it
     * handles a video-call gift, then the notification sound, then the badge refresh and prop
     * dispatch.
     */
    private ChatMsgReceiver.OnReceiveCallback chatMsgCallback = new ChatMsgReceiver.OnReceiveCallback() {
        @Override
        public void onReceiveMsg(ImChatBean msgBean) {
            //主界面显示角标
            final Activity topActivity = BaseAppManager.getInstance().getTopActivity();

            try {
                if (msgBean.getMsgType() == 7) {
                    String content = msgBean.getContent();
                    try {
                        // 创建 JSONObject 对象
                        final JSONObject json = new JSONObject(content);
                        // 获取指定键的值
                        int type = json.optInt("type");
                        // Only a type-7 message whose JSON body has "type" 17 counts as a gift
                        // sent during a video call. A JSONException is rethrown and caught by the
                        // outer catch, so a malformed body is only printed. The sound, badge and
                        // prop handling below still run.
                        if (type == 17) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The top activity is checked when the runnable runs, not when
                                    // the message arrives. The gift event is forwarded only while
                                    // the outgoing-call screen is on top; on any other screen it
                                    // is dropped.
                                    if (!(ActivityUtils.getTopActivity() instanceof AVChatOutgoingCallActivity2)) {
                                        //只在视频通话界面处理
                                        return;
                                    }

                                    JSONObject data = json.optJSONObject("data");
                                    String propAnim = data.optString("PropAnim");
                                    String propIcon = data.optString("PropIcon");
                                    String propId = data.optString("PropId");
                                    String propName = data.optString("PropName");
                                    int propPrice = data.optInt("PropPrice");
                                    String propAmount = data.optString("PropAmount");

                                    SendVideoGiftEvent sendVideoGiftEvent = new SendVideoGiftEvent();
                                    sendVideoGiftEvent.setPropAnim(propAnim);
                                    sendVideoGiftEvent.setPropIcon(propIcon);
                                    sendVideoGiftEvent.setPropId(propId);
                                    sendVideoGiftEvent.setPropName(propName);
                                    sendVideoGiftEvent.setPropPrice(propPrice);
                                    sendVideoGiftEvent.setPropAmount(propAmount);
                                    //发布事件
                                    EventBus.getDefault().post(sendVideoGiftEvent);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // 处理 JSON 解析异常
                        throw new RuntimeException(e);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Sound rule: no sound when nothing is on top, and no sound when the open conversation
            // is with the sender. Every other case plays it.
            if (topActivity != null) {
                if (topActivity instanceof UserMessageAct) {

                    if (((UserMessageAct) topActivity).getImId() != msgBean.getSessionId()) {
                        NotifyManager.playNotify(HomeActivity.this);
                    }

                } else {
                    NotifyManager.playNotify(HomeActivity.this);
                }

            }

            Single.just(msgBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ImChatBean>() {
                @Override
                public void onSubscribe(Disposable d) {


                }

                @Override
                public void onSuccess(ImChatBean msgBean) {

                    // Badge refresh and prop dispatch are both skipped when no activity is on top
                    // at this point.
                    final Activity topActivity = BaseAppManager.getInstance().getTopActivity();
                    if (topActivity == null) {
                        return;
                    }


                    // The badge is not refreshed for messages from the peer whose conversation is
                    // open.
                    if (topActivity instanceof UserMessageAct) {

                        if (msgBean.getSessionId() != ((UserMessageAct) topActivity).getImId()) {
                            refreshUnreadCount();
                        }

                    } else {
                        refreshUnreadCount();
                    }


                    // Prop dispatch runs for every message, whether or not its conversation is
                    // open.
                    dispatchReceivedProp(msgBean);

                }

                @Override
                public void onError(Throwable e) {


                }
            });


        }

        // Status 5 adds one local tip saying the message was sent but the peer refused it. The
        // "key_send_black_tip" marker is written into the message's extra and saved before the tip
        // is saved. A repeated status-5 report for the same message then finds "hasSend" and adds
        // no second tip.
        @Override
        public void onReceiveMsgState(ImChatBean imMessageState) {
            Single.just(imMessageState).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ImChatBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ImChatBean msgBean) {

                    if (HomeActivity.this.isFinishing()) {
                        return;
                    }

                    if (msgBean == null) {
                        return;
                    }

                    if (msgBean.getMsgState() == 5) {
                        boolean needSendTip = true;
                        // A missing extra map, or an empty marker value, counts as "tip not sent
                        // yet".
                        if (msgBean.getExtraMap() != null) {
                            String tipString = msgBean.getExtraMap().get("key_send_black_tip");
                            if (!TextUtils.isEmpty(tipString)) {
                                needSendTip = !tipString.equals("hasSend");
                            }
                        }

                        if (needSendTip) {
                            Map<String, String> keyMap = msgBean.getExtraMap();
                            if (keyMap == null) {
                                keyMap = new HashMap<>();
                            }
                            keyMap.put("key_send_black_tip", "hasSend");
                            // The marker lasts only because the whole map is written back through
                            // setExtra and the row is replaced below. Changing the map alone would
                            // not be enough.
                            msgBean.setExtra(new Gson().toJson(keyMap));

                            ChatDb<ImChatBean> chatDb = new ChatBeanDb();
                            chatDb.insertOrReplace(msgBean);

                            CustomTipAttachment attachment = new CustomTipAttachment();
                            attachment.setTip("消息已发送,但对方拒收");
                            ChatHelper.insertMessage(ChatHelper.createCustomMsg(attachment.toJson(false), msgBean.getSessionId()));
                        }

                    }


                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }

    };

    /**
     * The icon lists are indexed by tab position and must stay parallel to the titles and
     * fragments built in buildFragments. Male has 6 tabs, with the welfare tab at index 2; female
     * has 5 tabs and no welfare tab. A tab added to one list but not the others makes get(index)
     * throw IndexOutOfBoundsException.
     */
    public HomeActivity() {
        maleUnselectedIcons = Arrays.asList(
                R.mipmap.icon_home_unselected,  // 首页未选中
                R.mipmap.peiwan_unselected,  // 陪玩未选中
                R.drawable.fuli_unselected,  // 福利未选中
                R.mipmap.icon_message_unselected,  // 消息未选中
                R.mipmap.icon_me_unselected,  // 我的未选中
                R.mipmap.icon_dynamic_un_praise  // 动态未选中
        );

        maleSelectedIcons = Arrays.asList(
                R.mipmap.icon_home_selected,  // 首页选中
                R.mipmap.peiwan_selected,  // 陪玩选中
                R.drawable.fuli_selected,  // 福利选中
                R.mipmap.icon_message_selected,  // 消息选中
                R.mipmap.icon_me_selected,  // 我的选中
                R.mipmap.icon_dynamic_praise  // 动态选中
        );

        femaleUnselectedIcons = Arrays.asList(
                R.mipmap.icon_home_unselected,  // 首页未选中
                R.mipmap.peiwan_unselected,  // 陪玩未选中
                R.mipmap.icon_message_unselected,  // 消息未选中
                R.mipmap.icon_me_unselected,  // 我的未选中
                R.mipmap.icon_dynamic_un_praise  // 动态未选中
        );

        femaleSelectedIcons = Arrays.asList(
                R.mipmap.icon_home_selected,  // 首页选中
                R.mipmap.peiwan_selected,  // 陪玩选中
                R.mipmap.icon_message_selected,  // 消息选中
                R.mipmap.icon_me_selected,  // 我的选中
                R.mipmap.icon_dynamic_praise  // 动态选中
        );

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_main;
    }


    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    /**
     * Pager adapter over the activity's own fragment and title lists; it stores the references it
     * is given. The page count comes from titles and the pages from fragments, so both lists must
     * have the same length.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        // 每个 Fragment 管理器对应位置处的 tab 名称
        public List<String> titles;
        // 所有加载过的 Fragments
        public List<BaseFragment> fragments;

        public ViewPagerAdapter(@NonNull FragmentManager fragmentManager, List<BaseFragment> fragments, List<String> titles) {
            super(fragmentManager);
            this.fragments = fragments;
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }


        /**
         * If fragments were shorter than titles, getItem would throw for the extra positions.
         */
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    /**
     * Relies on index 0 being the gender-specific chat fragment; it does nothing when the list is
     * empty. It is called on settings success and on failure, so the nearby list loads either way.
     */
    private void refreshZhiLiaoFragment() {
        if (fragments != null && fragments.size() > 0) {
            if (UserManager.isMale()) {

                Fragment firstFragment = fragments.get(0);
                if (firstFragment instanceof MaleZhiLiaoFg) {
                    ((MaleZhiLiaoFg) firstFragment).refreshNearby();
                }

            } else {
                Fragment firstFragment = fragments.get(0);
                if (firstFragment instanceof FemaleZhiLiaoFg) {
                    ((FemaleZhiLiaoFg) firstFragment).lazyLoadNearby();
                }
            }
        }
    }


    /**
     * The dialog is kept in throwBottleDialog so sendSayHelloMessages can close it after sending.
     * Fast repeat taps are ignored, as are whitespace-only text and an empty audio path.
     */
    private void showSayHelloDialog(List<FriendRecommendBean> friends) {
        throwBottleDialog = ThrowBottleDialog.newInstance();
        throwBottleDialog.setTitle("一键打招呼").setThrowBottleListener(new ThrowBottleDialog.ThrowBottleListener() {
            @Override
            public void onCancelClicked() {
            }

            @Override
            public void onThrowTextClicked(String content) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showShort("请输入文字内容");
                } else {
                    if (NetworkUtils.isConnected()) {
                        sendSayHelloMessages(friends, new SayHelloBean(content, 1));
                    } else {
                        ToastUtils.showShort(R.string.network_is_not_available);
                    }
                }
            }

            @Override
            public void onThrowAudioClicked(String audioFilePath, long audioLength) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(audioFilePath)) {
                    ToastUtils.showShort("请录制语音");
                } else {
                    if (NetworkUtils.isConnected()) {
                        uploadAndSendAudio(friends, audioFilePath, audioLength);
                    } else {
                        ToastUtils.showShort(R.string.network_is_not_available);
                    }
                }
            }
        }).show(getSupportFragmentManager(), "say_hello");
    }


    /**
     * Presenters are attached before initData uses them. The download-complete receiver registered
     * here is unregistered in onDestroy.
     */
    @Override
    public void initParams() {
        initPresenter();
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        // 注册 DownloadCompleteReceiver 接收器
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadCompleteReceiver, filter);
        com.tencent.mars.xlog.Log.d("首页", "用户启动了App,版本号" + AppUtils.getAppVersionCode());
    }

    /**
     * The order matters: fragments, then the pager, then the indicator, because each step reads
     * what the previous one built. The listeners registered here are removed in onDestroy.
     */
    @Override
    public void initView() {
        // 管理 Fragment
        buildFragments();
        // 管理 view pager
        setupViewPager();
        setupMagicIndicator();

        //监听聊天消息
        ChatMsgReceiver.addReceiveCallback(chatMsgCallback);
        //监听游戏
        GameMsgReceiver.register(gameInviteCallback);
        //监听游戏取消
        GameMsgReceiver.register(gameDisinviteCallback);

        preloadSvgaAnimation();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        Date curDate = new Date(System.currentTimeMillis());

        // Today's date as eight digits (year, month, day), naming the log to upload.
        String dateString = formatter.format(curDate);

        // Flushed before the upload so lines written so far are included.
        com.tencent.mars.xlog.Log.appenderFlush();

        //上传日志
        UploadLogHelper.uploadLogs(dateString);

        // Replays the gift config saved by showGiftDialog. That method re-checks the per-user
        // flag, so a claimed gift is not offered again. A parse failure is only printed.
        String gift = SPUtils.getInstance().getString("giftGet");
        if (!TextUtils.isEmpty(gift)) {

            try {
                GiftConfigBean receiveWelfareResult = GsonUtils.fromJson(gift, GiftConfigBean.class);

                showGiftDialog(receiveWelfareResult);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fetchWelfare();
    }

    @Override
    public void initListener() {
        super.initListener();
        main_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // currentTabIndex is updated even when the same tab is selected again. For male only,
            // tab 2 is the welfare tab: leaving it posts YqResumeEvent(true), and entering it
            // posts false along with a FuliCheckEvent. The early return means entering and leaving
            // never both fire.
            @Override
            public void onPageSelected(int position) {
                AppCache.currentTabIndex = position;
                if (currentPageIndex == position) {
                    return;
                }
                if (UserManager.isMale()) {
                    if (currentPageIndex == 2) {
                        EventBus.getDefault().post(new YqResumeEvent(true));
                    } else if (position == 2) {
                        EventBus.getDefault().post(new YqResumeEvent(false));
                    }
                    // The instanceof check keeps the welfare check from firing if index 2 holds a
                    // different fragment.
                    if (position == 2 && fragments.get(position) instanceof FuliFg) {
                        FuliCheckEvent fuliCheckEvent = new FuliCheckEvent(0);
                        fuliCheckEvent.setShow(true);
                        EventBus.getDefault().post(fuliCheckEvent);
                    }
                }
                currentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void initPresenter() {
        getSettingsPresenter = new GetSettingsPresenterImpl();
        getSettingsPresenter.attachView(this);
        openAppPresenter = new OpenAppPresenterImpl();
        openAppPresenter.attachView(this);
        updateUserSitePresenter = new UpdateUserSitePresenterImpl();
        updateUserSitePresenter.attachView(this);
        checkVersionPresenter = new CheckVersionPresenterImpl();
        checkVersionPresenter.attachView(this);
        showRechargeBindPhonePresenter = new ShowRechargeBindPhonePresenterImpl();
        showRechargeBindPhonePresenter.attachView(this);
        uploadPicToServicePresenter = new UploadPicToServicePresenterImpl();
        uploadPicToServicePresenter.attachView(this);
        getAutoSayHelloUserPresenter = new GetAutoSayHelloUserPresenterImpl();
        getAutoSayHelloUserPresenter.attachView(this);
        autoSayHelloPresenter = new AutoSayHelloPresenterImpl();
        autoSayHelloPresenter.attachView(this);
        apiPresenter = new ApiPresenterImpl();
        apiPresenter.attachView(this);
    }

    /**
     * Receives every String posted on the bus and acts only on "ChannelUpdate". Sticky delivery
     * covers a post made before registration. "isUpdateChannel" is set only on success, so a
     * failed upload is retried on the next delivery.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChannelUpdate(String event) {
        if (event.equals("ChannelUpdate")) {
            Log.d("MainAct", "收到渠道号变更:" + UserManager.getChannel());
            //没有上报渠道成功过，那就上报一次
            if (!SPUtils.getInstance().getBoolean("isUpdateChannel")) {
                uploadChannel();
            } else {
                Log.d("渠道更新", "渠道已更新过");
            }

        }

    }

    /**
     * 上报渠道号
     */
    private void uploadChannel() {
        JSONObject params = new JSONObject();
        try {
            // An empty channel is reported as "diushi_1".
            params.put("channel", TextUtils.isEmpty(UserManager.getChannel()) ? "diushi_1" : UserManager.getChannel());
            params.put("deviceCode", UserManager.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        ServiceFactory.createDefaultService(AppApiService.class).updateChanel(body)
                .compose(new RemoteTransformer<>(this))
                .subscribe(new ToastObserver<String>(this) {
                    @Override
                    public void onCatchNext(String result) throws Exception {
                        Log.d("渠道更新", "渠道更新成功");
                        SPUtils.getInstance().put("isUpdateChannel", true);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        Log.d("渠道更新", "渠道更新异常" + e.getMessage());
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Total unread count = chat rows unread in the database + system + dynamic + recharge + date
     * counts from AppCache, each cast to int. For example, 3 + 1 + 0 + 2 + 0 gives a badge of 6.
     */
    private void refreshUnreadCount() {
        ChatDb<ImChatBean> chatDb = new ChatBeanDb();
        //系统消息未读数量
        int nSystemMsgCount = (int) AppCache.getSystemMsgUnreadCount();
        //动态消息未读消息
        int nDynamicCount = (int) AppCache.getDynamicUnreadCount();
        //充值消息未读消息
        int nRechargeMsgCount = (int) AppCache.getRechargeMsgUnreadCount();

        //约会消息未读数量
        int nDateCount = (int) AppCache.getDateUnreadCount();

        long count = chatDb.queryUnreadNum() + nSystemMsgCount + nDynamicCount + nRechargeMsgCount + nDateCount;


        if (count > 0) {
            updateUnreadBadge((int) count);
        } else {
            updateUnreadBadge(0);
        }
    }


    /**
     * Sends the location only when province, city and district are all non-empty; otherwise
     * nothing is sent.
     */
    private void updateUserSite() {
        //更新用户位置
        if (TextUtils.isEmpty(UserManager.getProvince()) || TextUtils.isEmpty(UserManager.getCity()) || TextUtils.isEmpty(UserManager.getDistrict())) {


        } else {
            UpdateUserSiteRequestBean updateUserSiteRequestBean = new UpdateUserSiteRequestBean(UserManager.getProvince(), UserManager.getCity(), UserManager.getDistrict());
            updateUserSitePresenter.updateUserSite(updateUserSiteRequestBean);
        }

    }

    /**
     * Turns the callback-based upload into an Observable. An empty or null result list is treated
     * as an error, so onNext always has at least one object. The Disposable is kept in
     * subscription so onDestroy can dispose it.
     */
    private void uploadAndSendAudio(List<FriendRecommendBean> friends, String audioFilePath, long audioLength) {
        List<String> paths = new ArrayList<>();
        paths.add(audioFilePath);
        Observable.create(new ObservableOnSubscribe<List<OssService.ObjectBean>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<List<OssService.ObjectBean>> emitter) throws Exception {
                        new OssService(3, HomeActivity.this).putAllFiles(paths, new OssService.Callback() {
                            @Override
                            public void onError() {
                                emitter.tryOnError(new Exception());
                            }

                            @Override
                            public void onSuccess(List<OssService.ObjectBean> list) {
                                if (list != null && list.size() > 0) {
                                    emitter.onNext(list);
                                } else {
                                    emitter.tryOnError(new Exception());
                                }

                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<OssService.ObjectBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(List<OssService.ObjectBean> objectBeans) {
                        // Nothing is sent if the activity is finishing when the upload ends.
                        if (!isFinishing()) {
                            if (objectBeans != null && objectBeans.size() > 0) {
                                String objectKey = objectBeans.get(0).getObjectKey();
                                sendSayHelloMessages(friends, new SayHelloBean(objectKey, 2, audioFilePath, audioLength));
                            }
                        }
                        subscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("打招呼失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Disposable subscription;

    /**
     * Returns true only when the tab-2 fragment is a YeQuLiveFg and its goBackInWeb returns true.
     * For female it always returns false.
     */
    private boolean isLiveFragmentPlaying() {
        if (UserManager.isMale()) {
            Fragment msg_fragment = fragments.get(2);
            if (msg_fragment != null && msg_fragment instanceof YeQuLiveFg) {
                boolean result = ((YeQuLiveFg) msg_fragment).goBackInWeb();
                if (result) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * The game config and notices are fetched and cached before the presenters' requests. Only
     * female users start the call service and get the auto say-hello suggestions.
     */
    @Override
    public void initData() {
        super.initData();

        fetchGameConfig();
        fetchNotices();

        showRechargeBindPhonePresenter.needShowRechargeBindPhone();


        getSettingsPresenter.settings();
        // onOpenAppSuccess stores 2, so later launches no longer report a first open.
        openAppPresenter.openApp(AppCache.getIfFirstOpenApp());

        updateUserSite();

        if (!UserManager.isMale()) {
            initCallService();
            getAutoSayHelloUserPresenter.getAutoSayHelloUser();
        }
    }


    private void checkVersion() {
        checkVersionPresenter.checkVersion();
    }

    private long lastBackPressTime;

    /**
     * Back is consumed here. If the tab-2 fragment handles it, nothing else happens. Otherwise the
     * first press records the time, and a second press within 3000 ms goes to the default
     * handling. For example, presses at 0 ms and 2500 ms exit, while a press at 3500 ms shows the
     * hint again and starts a new window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean playing = isLiveFragmentPlaying();
            if (!playing) {

                if (System.currentTimeMillis() - lastBackPressTime > 3000L) {
                    ToastUtils.showShort("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    super.onKeyDown(keyCode, event);
                }
            }
            // 返回键事件在此消费
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Undoes what initParams and initView set up. unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered, so the two must stay
     * paired. Any running audio upload is disposed so its callback cannot send after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompleteReceiver);
        ChatMsgReceiver.removeReceiveCallback(chatMsgCallback);
        GameMsgReceiver.unregister(gameInviteCallback);
        GameMsgReceiver.unregister(gameDisinviteCallback);
        CallService.stop(this);
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        AppCache.release();
    }


    /**
     * The IM connection is logged out before user data is cleared, then every activity is finished
     * and the splash screen is opened.
     */
    private void logout(boolean clearData) {
        IMClient.getInstance().logout();

        UserManager.clearUserData(clearData);
        BaseAppManager.getInstance().finishAllActivity();
        // 跳转启动页
        openActivity(SplashAct.class);
    }


    /**
     * 消息标签上的未读数控件
     */
    private TextView msgNumView;


    /**
     * The badge stays hidden for zero or negative counts and shows "···" above 99. For example, 0
     * hides it, 7 shows "7" and 120 shows "···". The call does nothing while msgNumView is still
     * null.
     */
    private void updateUnreadBadge(long unreadCount) {
        if (msgNumView != null) {
            if (unreadCount <= 0) {
                msgNumView.setVisibility(View.GONE);
            } else {
                if (unreadCount > 99) {
                    msgNumView.setText("···");
                } else {
                    msgNumView.setText("" + unreadCount);
                }

                msgNumView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetSettingsSuccess(SettingsBean settingsBean) {
        AppCache.lastUrl = settingsBean.getCleanNetUrl();
        AppCache.setCurrentTag(settingsBean.getNearTips());
        AppCache.deviceId = settingsBean.getChatTips();

        refreshZhiLiaoFragment();
    }


    @Override
    public void onGetSettingsFailed(int errorCode, String errorMsg) {
        refreshZhiLiaoFragment();
    }


    @Override
    public void onOpenAppSuccess() {
        AppCache.setIfFirstOpenApp(2);
    }

    @Override
    public void onOpenAppFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onUpdateUserSiteSuccess() {

    }

    @Override
    public void onUpdateUserSiteFailure(int errorCode, String errorMsg) {

    }


    @Override
    public void onShowRechargeBindPhoneSuccess(ShowRechargeBindPhoneResBean showRechargeBindPhoneResBean) {
        if (showRechargeBindPhoneResBean != null) {
            if (showRechargeBindPhoneResBean.isPop()) {

                showRechargeBindPhoneHint();
            }
        }
    }

    @Override
    public void onShowRechargeBindPhoneFailure(int errorCode, String errorMsg) {

    }

    private void showRechargeBindPhoneHint() {
    }

    /**
     * Tab 1 is the channel tab for both genders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGame(SelectPwEvent noticeEvent) {
        main_vp.setCurrentItem(1);
    }


    /**
     * 图片地址上传到服务端
     *
     * @param event 事件
     */
    @Subscribe
    public void onPicToServiceEvent(UploadPicUrlEvent event) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(event.getUrl())) {
            return;
        }
        uploadPicToService(event.getUrl());
    }

    @Override
    public void onUploadPicToServiceSuccess() {

    }

    @Override
    public void onUploadPicToServiceFailure(int errorCode, String errorMsg) {

    }


    @Override
    public void onAutoSayHelloSuccess() {
        ToastUtils.showShort("打招呼成功");
    }

    @Override
    public void onAutoSayHelloFailure(int errorCode, String errorMsg) {

    }

    /**
     * No dialog for a finishing activity or an empty list. Confirming opens the say-hello dialog
     * for the same friends.
     */
    @Override
    public void onGetAutoSayHelloUserSuccess(List<FriendRecommendBean> friendRecommendBeans) {
        if (isFinishing()) {
            return;
        }
        if (friendRecommendBeans == null || friendRecommendBeans.size() <= 0) {
            return;
        }

        new FriendRecommendDialog.Builder(this)
                .setFriends(friendRecommendBeans)
                .setConfirmListener(new FriendRecommendDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        showSayHelloDialog(friendRecommendBeans);
                    }
                })
                .create().show();
    }

    @Override
    public void onGetAutoSayHelloUserFailure(int errorCode, String errorMsg) {

    }

    /**
     * No threadMode, so it runs on the posting thread. Repeated timeouts within the fast-repeat
     * window trigger only one domain resolution.
     */
    @Subscribe
    public void onApiOutOfTime(ApiOutOfTimeEvent event) {
        if (!CheckClickUtils.isFastClick()) {
            Log.e(TAG, "ApiOutOfTime---> main");
            DNSJavaResolver.resolveDomain(this, null);
        }
    }

    /**
     * The invite is dropped while already online, while a game is showing, or during a one-to-one
     * call. A rank screen on top can also veto it. The online flag is set before the full-screen
     * activity starts, so later invites are dropped until the flag is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoInviteEvent(VideoInviteEvent event) {
        if (AppCache.isOnline() || AppCache.isGameShowing()) {
            return;
        }
        if (AVChatProfile2.getInstance().isAVChatting()) {
            //正在与他人进行一对一音视频交友
            return;
        }

        //视频通知
        boolean isGoNext = true;
        Activity topActivity = BaseAppManager.getInstance().getTopActivity();
        if (topActivity != null) {

            if (topActivity instanceof GomokuRankAct) {

                isGoNext = ((GomokuRankAct) topActivity).canShowDialog();

            } else if (topActivity instanceof DrawGuessRankAct) {

                isGoNext = ((DrawGuessRankAct) topActivity).isDialogNotShowing();

            } else {
                isGoNext = true;
            }

        }
        if (isGoNext) {
            AppCache.setOnline(true);
            VideoChatToMeFullScreenAct.start(HomeActivity.this, event);
        }

    }


    /**
     * AppCache.isNetworkAvailable works here as a once-only latch. The first token error sets it
     * and logs out with data cleared; later errors return at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenErrorEvent(TokenErrorEvent event) {
        if (isFinishing() || AppCache.isNetworkAvailable()) {
            return;
        }
        AppCache.setNetworkAvailable(true);
        //token 失效 认定直接退出登录
        logout(true);
    }

    /**
     * Same latch as the token-error handler, but data is kept. It has no threadMode, so it runs on
     * the posting thread. logout opens SplashAct, and LoginAct is started after it.
     */
    @Subscribe
    public void onTokenErrorEvent(DisableAccountEvent event) {
        if (isFinishing() || AppCache.isNetworkAvailable()) {
            return;
        }
        AppCache.setNetworkAvailable(true);
        //账号被禁用，退出登录

        ToastUtils.showLong(event.getAccount());
        logout(false);
        LoginAct.start(this);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMainMsgNumEvent(UpdateMainMsgNumEvent noticeEvent) {
        refreshUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserSiteEvent(UpdateUserSiteEvent noticeEvent) {
        updateUserSite();
    }

    /**
     * On a charge failure, a male user gets the recharge prompt on the current activity, and a
     * female user is told the other side lacks diamonds. For every game-over reason, both game
     * dialogs are dismissed if they are attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOverNotifyEvent(GameOverEvent event) {
        if (event.getScore() == GameScene.GAME_OVER_REASON.CHARGE_FAILURE.getNumber()) {
            if (UserManager.isMale()) {
                Activity activity = BaseAppManager.getInstance().getTopActivity();
                if (activity == null) {
                    return;
                }
                new CommonHintDialog.Builder(activity)
                        .setContent("每局对弈需消耗10钻，您的钻石余额不足请充值")
                        .setCancelText("取消")
                        .setConfirmText("充值")
                        .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                RechargeDiamondAct.start(HomeActivity.this);
                            }
                        })
                        .create().show();
            } else {
                ToastUtils.showShort("对方钻石不足");
            }
        }
        if (battleGomokuDialog != null && battleGomokuDialog.isAdded()) {
            battleGomokuDialog.dismissAllowingStateLoss();
        }
        if (drawGuessDialog != null && drawGuessDialog.isAdded()) {
            drawGuessDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The game chat is opened with the other party, and this user is the starter when they are the
     * sender. Events naming neither side open nothing, but male users still get a diamond refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameStartNotifyEvent(GameStartEvent event) {
        if (event.getSenderImId() == UserManager.getImId()) {
            CheckChatUtils.joinCallGame(this, event.getReceiverImId(), true, event.getGameType());
            if (battleGomokuDialog != null && battleGomokuDialog.isAdded()) {
                battleGomokuDialog.dismissAllowingStateLoss();
            }
            if (drawGuessDialog != null && drawGuessDialog.isAdded()) {
                drawGuessDialog.dismissAllowingStateLoss();
            }
        } else if (event.getReceiverImId() == UserManager.getImId()) {
            CheckChatUtils.joinCallGame(this, event.getSenderImId(), false, event.getGameType());
            if (battleGomokuDialog != null && battleGomokuDialog.isAdded()) {
                battleGomokuDialog.dismissAllowingStateLoss();
            }
            if (drawGuessDialog != null && drawGuessDialog.isAdded()) {
                drawGuessDialog.dismissAllowingStateLoss();
            }
        }
        if (UserManager.isMale()) {
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }
    }


    /**
     * The update dialog sits in finally, so it still shows when storing the version info throws
     * IOException. forceUpdate 1 makes the dialog mandatory. The stored values feed
     * onCheckVersionFailure.
     */
    @Override
    public void onCheckVersionSuccess(CheckUpdateResponseBean checkUpdateResponseBean) {
        if (checkUpdateResponseBean == null) {
            return;
        }

        int versionCode = AppUtils.getAppVersionCode();

        try {
            AppCache.setNewVersionInfo(checkUpdateResponseBean.getVersion(), checkUpdateResponseBean
                    .getVersionCode(), ConvertUtils.listToString(checkUpdateResponseBean.getUpdateList()),
                    checkUpdateResponseBean.getUrl(), checkUpdateResponseBean.getForceUpdate());

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (checkUpdateResponseBean.getVersionCode() > versionCode) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(checkUpdateResponseBean.getUrl());
                intent.setData(content_url);

                String newVersionName = checkUpdateResponseBean.getVersion();
                int updateType = checkUpdateResponseBean.getForceUpdate();
                List<String> contentList = checkUpdateResponseBean.getUpdateList();
                UIHelper.showUpdateDialog(HomeActivity.this, contentList, checkUpdateResponseBean.getUrl(),
                        newVersionName, updateType == 1);
            }
            AppCache.testMode = true;
        }
    }

    /**
     * Falls back to the version info saved by the last successful check. The dialog is shown only
     * when that version is newer and a download URL was saved.
     */
    @Override
    public void onCheckVersionFailure(int errorCode, String errorMsg) {
        int versionCode = AppUtils.getAppVersionCode();

        if (AppCache.getNewVersionCode() > versionCode && !TextUtils.isEmpty(AppCache
                .getDownloadUrl())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(AppCache.getDownloadUrl());
            intent.setData(content_url);

            String newVersionName = AppCache.getNewVersionName();
            int updateType = AppCache.getNewVersionUpdateType();
            // 预先占位空提示信息，避免下个版本忘记添加，导致空指针异常
            List<String> contentList = new ArrayList<>();
            try {
                // On a deserialization failure, the empty list created above is kept.
                contentList = ConvertUtils.stringToList(AppCache.getNewVersionContentList());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            UIHelper.showUpdateDialog(HomeActivity.this, contentList, AppCache.getDownloadUrl(),
                    newVersionName, updateType == 1);
        }
        AppCache.testMode = true;


    }

    @Override
    public void onOriginalUrlFailure(int errorCode, String errorMsg) {
        Log.e(TAG, "onOriginalUrlFailure--->");
    }


    @Override
    public void onOriginalUrlSuccess(PrepConfigBean prepConfigBean) {
        AppCache.setCommonUrl(prepConfigBean.getApi());
        AppCache.setImUrl(prepConfigBean.getImapi());
        AppCache.setStatisticsUrl(prepConfigBean.getSummaryapi());
        AppCache.setOpenInstallUrl(prepConfigBean.getYzapi());
    }


    private void uploadPicToService(String url) {

        uploadPicToServicePresenter.uploadPicToService(url);
    }


    /**
     * The add order fixes the tab indexes. 0 is chat and 1 is channel; for male, 2 is welfare, 3
     * is messages, 4 is me and 5 the feed. For female, 2 is messages, 3 is me and 4 the feed. onPageSelected,
     * isLiveFragmentPlaying, refreshZhiLiaoFragment and the badge lookup in setupMagicIndicator
     * all hard-code these positions.
     */
    private void buildFragments() {
        fragments.add(UserManager.isMale() ? MaleZhiLiaoFg.newInstance() : FemaleZhiLiaoFg.newInstance()); // 第1个Fragment,男女不同

        fragments.add(PwMainFg.newInstance());


        if (UserManager.isMale()) {

            pageTitles = Arrays.asList("聊天", "频道", "福利", "消息", "我的", "动态");
            fragments.add(FuliFg.newInstance());
        } else {
            pageTitles = Arrays.asList("聊天", "频道", "消息", "我的", "动态");
        }

        fragments.add(new MsgFg());


        fragments.add(UserManager.isMale() ? MaleMeFg.newInstance() : FemaleMeFg.newInstance()); //添加我的Fragment
        fragments.add(DynamicFragment.newInstance(DynamicFragment.TYPE_RECOMMEND)); // 动态, last so the positions above stay
    }

    /**
     * Gesture swiping is off, so pages change only through tab clicks and setCurrentItem. The
     * offscreen limit equals the tab count, so every tab fragment stays created once built.
     */
    private void setupViewPager() {
        main_vp.setCanScroll(false); // 禁止手势滑动
        main_vp.setOffscreenPageLimit(fragments.size());// 使用 Fragment 缓存页面
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        main_vp.setAdapter(viewPagerAdapter);

    }

    /**
     * Builds one custom title per fragment. The count comes from fragments.size() while the text
     * comes from pageTitles, so the two lists must match in length.
     */
    private void setupMagicIndicator() {
        main_magic_indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.main_pager_title_layout, null);
                ImageView titleImg = customLayout.findViewById(R.id.title_img);
                final TextView titleText = customLayout.findViewById(R.id.title_text);
                // Message tab position: 3 for male, 2 for female, the index where buildFragments
                // puts MsgFg. The badge view is captured only when that title is built, so
                // msgNumView stays null until then.
                if (index == (UserManager.isMale() ? 3 : 2)) {
                    msgNumView = customLayout.findViewById(R.id.tv_msg_num);
                }
                titleImg.setImageResource(getUnselectedIconAt(index));
                commonPagerTitleView.setContentView(customLayout);
                titleText.setText(pageTitles.get(index));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.colorTheme));
                        titleImg.setImageResource(getSelectedIconAt(index));

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.common_color_c7c7c7));

                        titleImg.setImageResource(getUnselectedIconAt(index));


                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The false argument switches tabs without a scroll animation.
                        main_vp.setCurrentItem(index, false);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        main_magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(main_magic_indicator, main_vp);
    }

    private void fetchGameConfig() {
        ServiceFactory.createDefaultService(AppApiService.class).getGameConfig()
                .compose(new RemoteTransformer<>(Utils.getApp()))
                .subscribe(new ToastObserver<GameConfigBean>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(GameConfigBean gameConfigBean) throws Exception {
                        if (gameConfigBean != null) {
                            // Both values are cached only when the response is non-null.
                            SPUtils.getInstance().put("openState", gameConfigBean.getGame_open());
                            SPUtils.getInstance().put("gameHost", gameConfigBean.getPlat_hall_api());
                        }
                    }

                    @Override
                    public void onError(ErrorException e) {
                        e.printStackTrace();
                    }
                });
    }


    /**
     * 获取公告
     */
    private void fetchNotices() {
        ServiceFactory.createDefaultService(AppApiService.class).listAnnouncementConfigs()
                .compose(new RemoteTransformer<>(Utils.getApp()))
                .subscribe(new ToastObserver<List<NoticeBean>>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(List<NoticeBean> noticeBeanList) throws Exception {
                        // The notice list is cached as JSON under "NoticeList" for other screens
                        // to read.
                        SPUtils.getInstance().put("NoticeList", GsonUtils.toJson(noticeBeanList));
                    }

                    @Override
                    public void onError(ErrorException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 获取福利配置
     */
    private void fetchWelfare() {
        ServiceFactory.createDefaultService(AppApiService.class).receiveWelfare()
                .compose(new RemoteTransformer<>(Utils.getApp()))
                .subscribe(new ToastObserver<GiftConfigBean>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(GiftConfigBean config) throws Exception {
                        boolean noGift = TextUtils.isEmpty(config.getVip()) && TextUtils.isEmpty(config.getNoble())
                                && TextUtils.isEmpty(config.getDiamond());
                        boolean havedShow = SPUtils.getInstance().getBoolean("IS_SHOW_GIFT" + UserManager.getUid(), false);
                        if (!noGift && !havedShow) {
                            new GiftPackDialog.Builder(HomeActivity.this)
                                    .setVipDays(config.getVip())
                                    .setZsCount(config.getDiamond())
                                    .setGzDays(config.getNoble())
                                    .setDismissListener(new GiftPackDialog.OnGiftDialogDimissListener() {
                                        @Override
                                        public void onDimiss() {
                                            checkYouthTip();
                                        }
                                    })
                                    .build().show();
                        } else {
                            checkYouthTip();
                        }
                    }

                    @Override
                    public void onError(ErrorException e) {
                        e.printStackTrace();
                        checkYouthTip();
                    }
                });
    }


    /**
     * The index must be within the current gender's list: 0 to 4 for male, 0 to 3 for female.
     */
    private int getUnselectedIconAt(int index) {
        return (UserManager.isMale() ? maleUnselectedIcons : femaleUnselectedIcons).get(index);

    }

    private int getSelectedIconAt(int index) {
        return (UserManager.isMale() ? maleSelectedIcons : femaleSelectedIcons).get(index);
    }

    /**
     * When the inviter cancels, the game on the current call screen is ended and the pending
     * dialog is closed. The gomoku dialog is dismissed even with no current activity; the
     * draw-guess dialog is dismissed only when one exists. The toast is shown whether or not a
     * dialog existed.
     */
    private GameMsgReceiver.GameDisinviteReqback gameDisinviteCallback = new GameMsgReceiver.GameDisinviteReqback() {
        @Override
        public void onGameDisInviteReq() {
            if (battleGomokuDialog != null) {
                Activity activity = BaseAppManager.getInstance().getTopActivity();
                if (activity != null) {
                    if (activity instanceof AVChatOutgoingCallActivity2) {
                        ((AVChatOutgoingCallActivity2) activity).dismissGameHintDialog();
                        ((AVChatOutgoingCallActivity2) activity).finishGame();
                    } else if (activity instanceof AVChatIncomingCallActivity2) {
                        ((AVChatIncomingCallActivity2) activity).dismissGameHintDialog();
                        ((AVChatIncomingCallActivity2) activity).finishGame();
                    }
                }
                battleGomokuDialog.dismissAllowingStateLoss();


            }
            if (drawGuessDialog != null) {
                Activity activity = BaseAppManager.getInstance().getTopActivity();
                if (activity != null) {
                    if (activity instanceof AVChatOutgoingCallActivity2) {
                        ((AVChatOutgoingCallActivity2) activity).dismissGameHintDialog();
                        ((AVChatOutgoingCallActivity2) activity).finishGame();
                    } else if (activity instanceof AVChatIncomingCallActivity2) {
                        ((AVChatIncomingCallActivity2) activity).dismissGameHintDialog();
                        ((AVChatIncomingCallActivity2) activity).finishGame();
                    }
                    drawGuessDialog.dismissAllowingStateLoss();
                }

            }
            ToastUtils.showShort("对方已取消");
        }
    };
    /**
     * gameType 1 shows the gomoku invite and 2 shows the draw-guess invite; any other type is
     * answered with NOT_SUPPORT. During a call, only an invite from the call peer is shown. A rank
     * screen decides for itself, and any other screen accepts. With no current activity nothing is
     * shown.
     */
    private GameMsgReceiver.GameInviteReqback gameInviteCallback = new GameMsgReceiver.GameInviteReqback() {
        @Override
        public void onGameInviteReq(final long fromImId, int gameType) {
            Activity activity = BaseAppManager.getInstance().getTopActivity();
            boolean isCanShow = false;
            AppCompatActivity showActivity = null;
            if (activity != null) {
                showActivity = (AppCompatActivity) activity;
            }

            if (gameType == 1) {
                if (showActivity != null) {
                    if (showActivity instanceof AVChatIncomingCallActivity2) {
                        //通话中只接受通话对方的邀请
                        isCanShow = ((AVChatIncomingCallActivity2) showActivity).getFromImId() == fromImId;
                    } else if (showActivity instanceof AVChatOutgoingCallActivity2) {
                        isCanShow = ((AVChatOutgoingCallActivity2) showActivity).getReceiverImId() == fromImId;
                    } else if (showActivity instanceof GomokuRankAct) {
                        isCanShow = ((GomokuRankAct) showActivity).canShowDialog();
                    } else if (showActivity instanceof DrawGuessRankAct) {
                        isCanShow = ((DrawGuessRankAct) showActivity).isDialogNotShowing();
                    } else {
                        isCanShow = true;
                    }
                }
                if (isCanShow) {
                    final AppCompatActivity fromActivity = showActivity;
                    // The inviter's details are fetched first, and the dialog is built only in
                    // onCatchNext. The lifecycle transformer ties the request to this activity,
                    // not to the screen that will show the dialog.
                    ServiceFactory.createDefaultService(CommonApiService.class)
                            .getUserDetailByImId(fromImId)
                            .compose(new RemoteTransformer<UserDetailBean>(HomeActivity.this))
                            .compose(new LifeCycleTransformer<>(HomeActivity.this))
                            .subscribe(new ToastObserver<UserDetailBean>(HomeActivity.this) {
                                @Override
                                public void onCatchNext(UserDetailBean userDetailBean) throws Exception {
                                    InviteGomokuBean inviteGomokuBean = new InviteGomokuBean();
                                    inviteGomokuBean.setLeftAvatar(UserManager.getAvatar());
                                    inviteGomokuBean.setLeftNickname(UserManager.getUserName());
                                    if (userDetailBean != null) {
                                        inviteGomokuBean.setRightAvatar(userDetailBean.getAvatar());
                                        inviteGomokuBean.setRightNickname(userDetailBean.getNickname());
                                        inviteGomokuBean.setInviterId(userDetailBean.getImId());
                                    }

                                    // Only one gomoku dialog is kept. An earlier one still
                                    // attached is dismissed before the field is replaced.
                                    if (battleGomokuDialog != null && battleGomokuDialog.isAdded()) {
                                        battleGomokuDialog.dismissAllowingStateLoss();
                                    }
                                    battleGomokuDialog = BattleGomokuDialog.newInstance(2, inviteGomokuBean);
                                    battleGomokuDialog.setCancelListener(new BattleGomokuDialog.CancelListener() {
                                        @Override
                                        public void onCancel() {
                                            if (fromActivity instanceof AVChatOutgoingCallActivity2) {
                                                ((AVChatOutgoingCallActivity2) fromActivity).dismissGameHintDialog();
                                                ((AVChatOutgoingCallActivity2) fromActivity).finishGame();
                                            } else if (fromActivity instanceof AVChatIncomingCallActivity2) {
                                                ((AVChatIncomingCallActivity2) fromActivity).dismissGameHintDialog();
                                                ((AVChatIncomingCallActivity2) fromActivity).finishGame();
                                            }

                                        }
                                    });
                                    // Shown on the activity that was current when the invite
                                    // arrived, not on this one.
                                    battleGomokuDialog.show(fromActivity.getSupportFragmentManager(), "BattleGomokuDialog");
                                }

                                @Override
                                public void onError(ErrorException error) {
                                    super.onError(error);
                                    ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/getOtherUserInfoForImId");
                                }
                            });

                }
            } else if (gameType == 2) {
                if (showActivity != null) {
                    if (showActivity instanceof AVChatIncomingCallActivity2) {
                        //通话中只接受通话对方的邀请
                        isCanShow = ((AVChatIncomingCallActivity2) showActivity).getFromImId() == fromImId;
                    } else if (showActivity instanceof AVChatOutgoingCallActivity2) {
                        isCanShow = ((AVChatOutgoingCallActivity2) showActivity).getReceiverImId() == fromImId;
                    } else if (showActivity instanceof GomokuRankAct) {
                        isCanShow = ((GomokuRankAct) showActivity).canShowDialog();
                    } else if (showActivity instanceof DrawGuessRankAct) {
                        isCanShow = ((DrawGuessRankAct) showActivity).isDialogNotShowing();
                    } else {
                        isCanShow = true;
                    }
                }
                if (isCanShow) {
                    if (drawGuessDialog != null) {
                        drawGuessDialog.dismissAllowingStateLoss();
                    }
                    drawGuessDialog = DrawGuessDialog.newInstance(2, fromImId);
                    final AppCompatActivity fromActivity = showActivity;
                    drawGuessDialog.setCancelListener(new DrawGuessDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            if (fromActivity instanceof AVChatIncomingCallActivity2) {
                                ((AVChatIncomingCallActivity2) fromActivity).dismissGameHintDialog();
                                ((AVChatIncomingCallActivity2) fromActivity).finishGame();
                            } else if (fromActivity instanceof AVChatOutgoingCallActivity2) {
                                ((AVChatOutgoingCallActivity2) fromActivity).dismissGameHintDialog();
                                ((AVChatOutgoingCallActivity2) fromActivity).finishGame();
                            }
                        }
                    });
                    // The tag carries the current time, so each draw-guess dialog gets its own
                    // tag.
                    drawGuessDialog.show(showActivity.getSupportFragmentManager(), "BattleGuessDialog" + System.currentTimeMillis());
                }
            } else {
                IMClient.getInstance().sendMsg(new GameAnswerTask(UserManager.getImId(), fromImId, GameScene.GAME_ANSWER_TYPE.NOT_SUPPORT));
            }
        }
    };

    /**
     * SVGA 动画预加载
     */
    private void preloadSvgaAnimation() {
        // Parsed once and cached in AppCache under "game_avatar_countdown" for later screens. The
        // result is not cached if the activity is already finishing.
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("game_avatar_countdown.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (isFinishing()) {
                    return;
                }
                AppCache.putSvgaEntity("game_avatar_countdown", videoItem);
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * Loads the native call library. If it cannot be loaded, it is downloaded, and the call
     * service starts only after a successful load. The service is stopped in onDestroy.
     */
    private void initCallService() {
        boolean loadSuccess = SoLoadUtils.loadNertcSo(this);
        if (!loadSuccess) {
            DownloadSoManager downloadSoManager = new DownloadSoManager();
            downloadSoManager.init(this, new DownloadSoManager.LoadSoCallback() {
                @Override
                public void onLoadFailed(int errorCode) {
                    ToastUtils.showShort("视频通话组件加载失败");
                }

                @Override
                public void onLoadSucceed(int errorCode) {
                    ToastUtils.showShort("视频通话组件加载成功");
                    CallService.start(HomeActivity.this);
                }
            }, 1);
            downloadSoManager.checkAndLoadSo();
        } else {
            CallService.start(HomeActivity.this);
        }
    }

    /**
     * Sticky, so a config posted before this activity registered is still delivered. The config is
     * saved under "giftGet" first, so initView can replay it on the next launch. The dialog is
     * skipped once the per-user "IS_SHOW_GIFT" flag is true.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showGiftDialog(GiftConfigBean config) {

        SPUtils.getInstance().put("giftGet", GsonUtils.toJson(config));

        boolean havedShow = SPUtils.getInstance().getBoolean("IS_SHOW_GIFT" + UserManager.getUid(), false);
        if (!havedShow) {
            new GiftPackDialog.Builder(HomeActivity.this)
                    .setVipDays(config.getVip())
                    .setZsCount(config.getDiamond())
                    .setGzDays(config.getNoble())
                    .setDismissListener(new GiftPackDialog.OnGiftDialogDimissListener() {
                        @Override
                        public void onDimiss() {
                        }
                    })
                    .setConfirmListener(new GiftPackDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            HomeActivity.this.claimWelfareRights();
                        }
                    })
                    .build().show();
        }

    }

    /**
     * 未成年检查提示
     */
    private void checkYouthTip() {
        // Male users with youth mode off get the tip at most once per calendar day. The date is
        // compared as a "yyyy-MM-dd" string in the default locale.
        String currentDate = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));

        if (UserManager.isMale() && !YzUserManager.isYouthModelEnabled() && !currentDate.equals(YzUserManager.getYouthModelTipDate())) {
            YouthTipDialog.newInstance().show(getSupportFragmentManager());
            YzUserManager.setYouthModelTipDate(currentDate);
        }
    }

    /**
     * 领取福利
     */
    private void claimWelfareRights() {
        // The per-user flag is set on success and on error code 7004, so the gift dialog is not
        // offered again. Any other error leaves it unset, and the dialog returns on the next
        // launch.
        ServiceFactory.createDefaultService(AppApiService.class).receiveRights()
                .compose(new RemoteTransformer<String>(Utils.getApp()))
                .subscribe(new ToastObserver<String>(Utils.getApp()) {
                    @Override
                    public void onCatchNext(String info) throws Exception {
                        MLoadingDialog.dismissFor(HomeActivity.this);
                        ToastUtils.showShort("领取成功");
                        SPUtils.getInstance().put("IS_SHOW_GIFT" + UserManager.getUid(), true);

                    }

                    @Override
                    public void onError(ErrorException e) {
                        MLoadingDialog.dismissFor(HomeActivity.this);
                        if (e.errorCode == 7004) {
                            SPUtils.getInstance().put("IS_SHOW_GIFT" + UserManager.getUid(), true);
                        }
                        ToastUtils.showShort(e.message);
                    }
                });
    }

    /**
     * Custom type 5 is a gift (event id 1) and type 9 is a command prop (event id 2); other types
     * produce no event. The event's field names differ from their contents. Duration holds the
     * sender IM id, desc holds the animation URL, and image holds the prop or instruction id.
     */
    private void dispatchReceivedProp(ImChatBean message) {
        ReceivePropEvent event = null;

        int customType = PriMsgViewHolderFactory.getCustomType(message.getContent());

        switch (customType) {
            case 5:
                SendGiftAttachment gift = new SendGiftAttachment(message.getContent());
                event = new ReceivePropEvent();
                event.setId(1);
                event.setDuration(message.getSessionId());
                event.setName(gift.getName());
                event.setIcon(gift.getIcon());
                event.setDesc(gift.getAnim());
                event.setCount(gift.getAmount());
                event.setImage(gift.getPropId());
                break;

            case 9:
                CommandAttachment prop = new CommandAttachment(message.getContent());
                event = new ReceivePropEvent();
                event.setId(2);
                event.setDuration(message.getSessionId());
                event.setName(prop.getContent());
                event.setIcon(prop.getImgUrl());
                event.setDesc(prop.getAnimUrl());
                event.setCount(prop.getAmount());
                event.setImage(prop.getInstructionId());
                break;
        }

        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 打招呼消息发送
     *
     * @param friends
     * @param sayHelloBean
     */
    private void sendSayHelloMessages(List<FriendRecommendBean> friends, SayHelloBean sayHelloBean) {
        // The dialog is closed before sending. Content type 1 sends the text to each friend. Type
        // 2 treats the content as the uploaded object key and appends it to the bucket endpoint to
        // build the audio URL. autoSayHello is called once after the loop, whatever the friend
        // count.
        if (throwBottleDialog != null) {
            throwBottleDialog.dismissAllowingStateLoss();
        }

        ImChatBean chatMessage;
        for (int i = 0; i < friends.size(); i++) {
            if (sayHelloBean.getContentType() == 1) {
                chatMessage = ChatHelper.createTextMessage(sayHelloBean.getContent(), friends.get(i).getImId());
                ChatHelper.sendMessage(chatMessage);
            } else if (sayHelloBean.getContentType() == 2) {
                String audioUrl = OssConfig.BUCKET_ENDPOINT_URL + sayHelloBean.getContent();
                AudioAttachment audioAttachment = new AudioAttachment();
                audioAttachment.setPath(sayHelloBean.getAudioFilePath());
                audioAttachment.setUrl(audioUrl);
                audioAttachment.setDuration(sayHelloBean.getAudioLength());

                //保存到本地数据库
                ImChatBean dbAudioMessage = ChatHelper.createAudioMsg(audioAttachment.toJson(false), friends.get(i).getImId());

                ChatDb<ImChatBean> chatDb = new ChatBeanDb();
                chatDb.insertOrReplace(dbAudioMessage);

                //保存音频链接不要路径
                AudioAttachment audioAttachmentCopy = new AudioAttachment(audioAttachment.toJson(false));
                // The sent copy drops the path so only the URL leaves the device. It works on a
                // clone, so the saved row keeps its path.
                audioAttachmentCopy.setPath("");
                ImChatBean clone = dbAudioMessage.clone();
                clone.setContent(audioAttachmentCopy.toJson(false));

                ChatTask task = new ChatTask(clone);
                IMClient.getInstance().sendMsg(task);

                EventBus.getDefault().post(new SendEvent(clone));

            }
        }
        autoSayHelloPresenter.autoSayHello();
    }

    /**
     * No threadMode, so it runs on the posting thread.
     */
    @Subscribe
    public void sendEvent(ImStateBean imStateBean) {
        updateConnectionState(imStateBean.getStatus());
    }

    /**
     * 更新连接状态显示
     *
     * @param status
     */
    private void updateConnectionState(String status) {
        if (tvState == null) {
            return;
        }
        // An unknown status leaves the current text unchanged.
        switch (status) {
            case "STATE_KEEP_ALIVE":
                Lg.d("LoginStatus", "已连接...");
                tvState.setText("已连接");
                break;
            case "STATE_CONNECT_FAILED":
                Lg.d("LoginStatus", "连接失败...");
                tvState.setText("连接失败");
                break;
            case "STATE_CONNECTING":
                Lg.d("LoginStatus", "连接中...");
                tvState.setText("正在重连...");
                break;
            default:
                break;
        }

    }

}
