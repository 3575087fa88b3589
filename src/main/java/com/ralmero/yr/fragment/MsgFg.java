package com.ralmero.yr.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.com.yz.beijing.greendao.entity.ImUserInfoBean;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.UserInfoBeanDb;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.dalmelia.utils.MsgTimeUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.event.DynamicNotifyEvent;
import com.ralmero.baselib.event.SysNotifyEvent;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.BottleAct;
import com.ralmero.yr.activity.DynamicMsgListAct;
import com.ralmero.yr.activity.RechargeMsgAct;
import com.ralmero.yr.activity.SystemMsgAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.adapter.MaleBannerImageAdapter;
import com.ralmero.yr.bean.MaleBannerBean;
import com.ralmero.yr.bean.MsgPetInfoBean;
import com.ralmero.yr.bean.NoticeBean;
import com.ralmero.yr.bean.PetChatBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.DateNotifyEvent;
import com.ralmero.yr.event.RechargePetEvent;
import com.ralmero.yr.event.UpdateMainMsgNumEvent;
import com.ralmero.yr.presenter.MaleBannerPresenterImpl;
import com.ralmero.yr.presenter.PetChatPresenterImpl;
import com.ralmero.yr.presenter.PetInfoPresenterImpl;
import com.ralmero.yr.widget.TextBannerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The messages tab: banner, notice marquee, the entries to system, dynamic and recharge messages,
 * bottles and the pet, with their unread counts, and the list of conversations (the last message
 * with each peer).
 */
public class MsgFg extends BaseFragment implements AppContract.PetInfoView, AppContract.PetChatView,
        AppContract.MaleBannerView {
    public View viewStatus;
    public TextView tvDesc;
    public RecyclerView rvMsg;
    public TextView tvComplainMsgNum;
    public TextView tvSystemMsgNum;
    public ConstraintLayout clBanner;
    public Banner banner;
    public ImageView ivPet;
    public TextView tvPetText;
    public TextView tvPetHint;
    public TextView tvMsgTitle;
    public TextBannerView tvMarquee;
    public LinearLayout llNotice;

    public PetInfoPresenterImpl petInfoPresenter;
    public PetChatPresenterImpl petChatPresenter;
    public MaleBannerPresenterImpl maleBannerPresenter;
    public BaseQuickAdapter<ImChatBean, BaseViewHolder> sessionAdapter;

    /** Chat rows pulled offline at login are counted once they are stored. */
    public final ChatMsgReceiver.OnOfflineEndListener offlineEndListener = this::onUnreadChanged;

    /** The home screen's fetch stores "NoticeList" (SPUtils' default file) after this tab is built: shown as it comes. */
    public final SharedPreferences.OnSharedPreferenceChangeListener noticeListener = (prefs, key) -> {
        if ("NoticeList".equals(key)) {
            showNotices();
        }
    };

    /** The rows read again on the main thread, while the tab's views are bound. */
    public final Runnable refreshRows = () -> {
        if (rvMsg != null) {
            refreshData();
        }
    };

    /** A peer's info, once stored, names the rows (the first offline row is drawn before it comes). */
    public final ChatMsgReceiver.OnUserInfoCallback userInfoCallback = infos -> ChatMsgReceiver.mainHandler.post(refreshRows);

    /** A message that arrives while the tab is built is the new last message of its row. */
    public final ChatMsgReceiver.OnReceiveCallback receiveCallback = new ChatMsgReceiver.OnReceiveCallback() {
        @Override
        public void onReceiveMsg(ImChatBean imChatBean) {
            ChatMsgReceiver.mainHandler.post(refreshRows);
        }

        @Override
        public void onReceiveMsgState(ImChatBean imChatBean) {
        }
    };

    /** The chat kit's words (PriMsgViewHolderFactory) for the custom messages of types 4 to 19 that a row names by kind. */
    public static final String[] CUSTOM_KINDS = {"约会卡片", "赠送礼物", "", "导航", "", "指令", "邀请视频", "邀请音频", "", "常用问题",
            "", "购物卡片", "购物提示", "暖聊礼物", "", "匹配聊天"};

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_msg;
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onInitView() {
        tvMsgTitle.setText("消息");
        tvDesc.setText("暂无聊天消息");
        petInfoPresenter = new PetInfoPresenterImpl();
        petInfoPresenter.attachView(this);
        petChatPresenter = new PetChatPresenterImpl();
        petChatPresenter.attachView(this);
        maleBannerPresenter = new MaleBannerPresenterImpl();
        maleBannerPresenter.attachView(this);
        clBanner.setVisibility(View.GONE);
        ivPet.setVisibility(View.GONE);
        tvPetText.setVisibility(View.GONE);
        sessionAdapter = new BaseQuickAdapter<ImChatBean, BaseViewHolder>(R.layout.item_dynamic_msg_list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ImChatBean item) {
                ImUserInfoBean user = new UserInfoBeanDb().queryById(item.getTargetId());
                holder.setText(R.id.tv_name, user == null ? String.valueOf(item.getTargetId()) : user.getNickname());
                holder.setText(R.id.tv_content, rowText(item));
                holder.setGone(R.id.tv_go_detail, true);
                holder.setText(R.id.tv_time, MsgTimeUtils.formatTime(item.getTime() * 1000L, false));
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    Glide.with(getContext()).load(user.getAvatar()).into((ImageView) holder.getView(R.id.avatar));
                }
            }
        };
        sessionAdapter.setOnItemClickListener((adapter, view, position) ->
                UserMessageAct.startChat(getContext(), sessionAdapter.getData().get(position).getTargetId()));
        rvMsg.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMsg.setAdapter(sessionAdapter);
        showNotices();
        ChatMsgReceiver.addOfflineEndListener(offlineEndListener);
        ChatMsgReceiver.addUserInfoCallback(userInfoCallback);
        ChatMsgReceiver.addReceiveCallback(receiveCallback);
        getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(noticeListener);
    }

    @Override
    public void onInitLazyData() {
        petInfoPresenter.getPetInfo();
        maleBannerPresenter.loadMaleBanner(1);
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onUnreadChanged();
        if (tvMarquee != null) {
            tvMarquee.startBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tvMarquee != null) {
            tvMarquee.stopBanner();
        }
    }

    /**
     * The notices cached by the home screen under "NoticeList" run in the marquee; with none the
     * notice row is hidden.
     */
    public final void showNotices() {
        String noticeString = SPUtils.getInstance().getString("NoticeList");
        List<String> datas = new ArrayList<>();
        if (!TextUtils.isEmpty(noticeString)) {
            List<NoticeBean> noticeList = GsonUtils.fromJson(noticeString, new TypeToken<ArrayList<NoticeBean>>() {
            }.getType());
            for (NoticeBean notice : noticeList) {
                datas.add(notice.getContent());
            }
        }
        llNotice.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
        tvMarquee.setDatas(datas);
    }

    /**
     * Badges show the stored unread counts of system (with dynamic and date) and recharge
     * messages; the conversation list is read again from the chat store.
     */
    public final void refreshData() {
        showNum(tvSystemMsgNum, AppCache.getSystemMsgUnreadCount() + AppCache.getDynamicUnreadCount()
                + AppCache.getDateUnreadCount());
        showNum(tvComplainMsgNum, AppCache.getRechargeMsgUnreadCount());
        List<ImChatBean> sessions = new ChatBeanDb().queryLastChatEveryOne();
        tvDesc.setVisibility(sessions == null || sessions.isEmpty() ? View.VISIBLE : View.GONE);
        sessionAdapter.setList(sessions);
    }

    /**
     * A row's text: a text message's own; the other kinds named in the chat kit's words (a call by
     * its type, a priced picture or video by its medium, a tip as the chat shows it), and a kind
     * the kit does not show as the kit words that.
     */
    public final String rowText(ImChatBean item) {
        switch (item.getMsgType()) {
            case 0:
                return item.getContent();
            case 1:
                return "[图片]";
            case 2:
                return "[视频]";
            case 3:
                return "[语音]";
        }
        int type = item.getMsgType() == 7 ? PriMsgViewHolderFactory.getCustomType(item.getContent()) : -1;
        JSONObject data = type < 4 ? null : PriMsgViewHolderFactory.getCustomData(item.getContent());
        if (data == null || type > 19) {
            return getString(R.string.pri_msg_unknown_type);
        } else if (type == 8) {
            return data.getIntValue("call_type") == 0 ? "[语音通话]" : "[视频通话]";
        } else if (type == 12) {
            return data.getIntValue("mediaType") == 0 ? "[私密照片]" : "[私密视频]";
        } else if (type == 6 || type == 14) {
            return data.getString("tip");
        }
        return CUSTOM_KINDS[type - 4].isEmpty() ? getString(R.string.pri_msg_unknown_type) : "[" + CUSTOM_KINDS[type - 4] + "]";
    }

    public final void showNum(TextView view, int num) {
        view.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        view.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    public void btnClick(View view) {
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_system_msg:
                SystemMsgAct.start(getContext(), 0);
                break;
            case R.id.iv_dynamic:
                startActivity(new Intent(getContext(), DynamicMsgListAct.class));
                break;
            case R.id.iv_complain_msg:
                RechargeMsgAct.start(getContext(), "充值消息");
                break;
            case R.id.iv_bottle:
                BottleAct.start(getContext(), null);
                break;
            case R.id.iv_pet:
                petChatPresenter.getPetChat(1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysNotifyEvent(SysNotifyEvent event) {
        AppCache.setSystemMsgUnreadCount(AppCache.getSystemMsgUnreadCount() + 1);
        onUnreadChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNotifyEvent(DynamicNotifyEvent event) {
        AppCache.setDynamicUnreadCount(AppCache.getDynamicUnreadCount() + 1);
        onUnreadChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateNotifyEvent(DateNotifyEvent event) {
        AppCache.setDateUnreadCount(AppCache.getDateUnreadCount() + 1);
        onUnreadChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMainMsgNumEvent(UpdateMainMsgNumEvent event) {
        if (sessionAdapter != null) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargePetEvent(RechargePetEvent event) {
        petInfoPresenter.getPetInfo();
    }

    /**
     * The home badge listens for UpdateMainMsgNumEvent and so does this tab.
     */
    public final void onUnreadChanged() {
        EventBus.getDefault().post(new UpdateMainMsgNumEvent());
    }

    @Override
    public void onGetPetInfoSuccess(MsgPetInfoBean data) {
        if (data != null && data.isHasPet()) {
            ivPet.setVisibility(View.VISIBLE);
            tvPetHint.setVisibility(View.GONE);
            Glide.with(this).load(data.getPicUrl()).into(ivPet);
        } else {
            ivPet.setVisibility(View.VISIBLE);
            tvPetHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetPetInfoFailure(int status, String message) {
    }

    @Override
    public void onGetPetChatSuccess(PetChatBean data) {
        tvPetText.setText(data.getContent());
        tvPetText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetPetChatFailure(int status, String message) {
        tvPetText.setVisibility(View.GONE);
    }

    @Override
    public void onMaleBannerSuccess(List<MaleBannerBean> beanList) {
        if (beanList == null || beanList.isEmpty()) {
            clBanner.setVisibility(View.GONE);
            return;
        }
        clBanner.setVisibility(View.VISIBLE);
        banner.addBannerLifecycleObserver(this)
                .setAdapter(new MaleBannerImageAdapter(beanList))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        MaleBannerBean bean = (MaleBannerBean) data;
                        if (bean.getType() == 1 && !TextUtils.isEmpty(bean.getUrl())) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                        }
                    }
                })
                .start();
    }

    @Override
    public void onMaleBannerFailure(int status, String message) {
        clBanner.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        petInfoPresenter.detachView();
        petChatPresenter.detachView();
        maleBannerPresenter.detachView();
        ChatMsgReceiver.removeOfflineEndListener(offlineEndListener);
        ChatMsgReceiver.removeUserInfoCallback(userInfoCallback);
        ChatMsgReceiver.removeReceiveCallback(receiveCallback);
        getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(noticeListener);
    }
}
