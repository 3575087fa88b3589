/*
 * Routes each protobuf message that IMClient delivers to this receiver. Chats, delivery receipts,
 * friend-info replies, blacklist results, paged offline messages and history replies are parsed,
 * written to the chat or user database, and passed to the matching registered callback list. All
 * state is static and shared: the listener lists, the ChatDb and UserDb, the per-user offline
 * cache, the offline paging counters and pendingBean. registerMsgReceiver must run before anything
 * arrives. Offline loading is a chain of requests: the first reply gives the page count, each
 * later reply caches its chat beans and asks for the next page by the time of its last item, and
 * the last page stores the cache, requests user info and sends one receipt task before the
 * counters are reset.
 */
package com.dalmelia.msg.receiver;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.receive.OnReceiveMsgCallback;
import cn.brivovia.im.sdk.util.Lg;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.com.yz.beijing.greendao.entity.ImUserInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.msg.chat.ReceiptTask;
import com.dalmelia.msg.history.RemoteMsgHelper;
import com.dalmelia.msg.offline.OfflineMsgHelper;
import com.dalmelia.msg.offline.OfflineMsgTask;
import com.dalmelia.msg.userinfo.UserInfoHelper;
import com.dalmelia.msg.userinfo.UserInfoTask;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.ChatDb;
import com.dalmelia.storage.UserDb;
import com.dalmelia.storage.UserInfoBeanDb;
import com.dalmelia.ui.primsg.attachment.ShoppingAttachment;
import com.dalmelia.ui.primsg.attachment.ShoppingTipAttachment;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.entity.GiftConfigBean;
import com.ralmero.baselib.entity.NotificationBean;
import com.ralmero.baselib.event.ShoppingPayEvent;
import com.ralmero.baselib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pb_msg_blackList.BlackList;

import pb_msg_chart.Chat;

import pb_msg_gate.Gate;

import pb_msg_msgAnalyze.MsgAnalyze;

import pb_msg_offlineMsg.OfflineMsg;

import pb_msg_userCenter.UserCenter;

import pb_pub.Comm;
import pb_pub.ErrorCode;
import pb_pub.GmNotify;
import pb_pub.ServiceNotifyOuterClass;

/**
 * Holds no instance state; every field and method is static, so all callers share one set of
 * caches, counters and listener lists.
 */
public class ChatMsgReceiver {

    public static final String TAG = ChatMsgReceiver.class.getSimpleName();

    /**
     * Page size sent with each OfflineMsgTask, and the divisor for the page count: msgNum 23 gives
     * (23 + 10 - 1) / 10 = 3 pages.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Holds the result of clone() on the bean last marked read by an offline read receipt, with
     * its time set to the receipt's time; cachePendingBean sets it and flushPendingUsers sets it
     * back to null.
     */
    public static ImChatBean pendingBean;

    /**
     * Handler bound to the main thread's Looper, so runnables posted to it run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled and emptied only through addOn2NimListener and removeOn2NimListener.
     */
    public static List<On2NimListener> on2NimListeners = new ArrayList<>();

    /**
     * These four lists are plain ArrayLists with no locking of their own, unlike the four
     * synchronized lists below.
     */
    public static List<OnOfflineEndListener> offlineEndListeners = new ArrayList<>();
    public static List<OnFetchRemoteCallback> fetchRemoteCallbacks = new ArrayList<>();
    public static List<OnUserInfoCallback> userInfoCallbacks = new ArrayList<>();
    public static List<OnBlackListCallback> blackListCallbacks = new ArrayList<>();
    /**
     * Each add, remove, contains and bulk copy on these wrappers is locked, but iterating them is
     * not, which is why the dispatcher copies a list before looping over it.
     */
    public static List<OnReceiveCallback> receiveCallbacks = Collections.synchronizedList(new ArrayList<>());
    public static List<OnReceiveControlMsgCallback> receiveControlMsgCallbacks = Collections.synchronizedList(new ArrayList<>());
    public static List<OnReceiveControlOfflineMsgCallback> receiveControlOfflineMsgCallbacks = Collections.synchronizedList(new ArrayList<>());
    public static List<OnSendControlMsgCallback> sendControlMsgCallbacks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Offline paging state. A count of 0 means no count reply has arrived yet, so the next offline
     * reply is read as the count reply; the index counts pages requested so far. Both go back to 0
     * when a load ends.
     */
    public static long offlinePageCount = 0;
    public static long offlinePageIndex = 0;

    /**
     * Shared stores for the live and offline paths; the history branch and handleShoppingTip each
     * create their own ChatBeanDb instead.
     */
    public static ChatDb<ImChatBean> chatDb = new ChatBeanDb();
    public static UserDb<ImUserInfoBean> userDb = new UserInfoBeanDb();
    /**
     * Offline beans waiting to be stored. The outer key is the sender's user id and the inner key
     * is the message sn, so a message seen on two pages keeps one entry. LongSparseArray keeps its
     * keys in ascending order, which flushPendingUsers uses to pick the last user and the highest
     * sn.
     */
    public static LongSparseArray<LongSparseArray<ImChatBean>> userChatCache = new LongSparseArray<>();

    /**
     * Pending gift requests, each tying a request key to its chat bean and gift.
     */
    public static List<TempGiftWaitRequest> tempGiftWaitRequests = new ArrayList<>();

    public static class TempGiftWaitRequest {
        public String requestKey;
        public ImChatBean chatBean;
        public Comm.Gift gift;

        public TempGiftWaitRequest(String requestKey, ImChatBean chatBean, Comm.Gift gift) {
            this.requestKey = requestKey;
            this.chatBean = chatBean;
            this.gift = gift;
        }
    }

    /**
     * Until this runs no incoming message reaches msgReceiveListener.
     */
    public static void registerMsgReceiver() {
        IMClient.getInstance().registerMsgReceiveListener(msgReceiveListener);
    }

    /**
     * Single entry point for incoming messages. The branch is chosen by whether pbName contains a
     * class's simple name, tested in the order below, so the first match wins and anything
     * matching none goes to the final else.
     */
    public static OnReceiveMsgCallback msgReceiveListener = new OnReceiveMsgCallback() {
        @Override
        public void onReceiveMsg(Comm.PBMessage pbMessage) {
            // A target id that differs from the logged-in user only produces a warning; the
            // message is still handled below.
            long aimId = pbMessage.getPbCommData().getAimId();
            long currentId = IMClient.getInstance().getLoginUserId();
            if (aimId != currentId) {
                Lg.w(TAG, "用户 " + currentId + "收到了应该发给 " + aimId + " 的消息");
            }
            try {
                if (pbMessage.getPbName().contains(Gate.ChatText.class.getSimpleName()) || pbMessage.getPbName().contains(Chat.PersonalGift.class.getSimpleName())) {
                    Lg.d(TAG, "收到聊天消息");
                    // A null bean means the message could not be turned into a chat bean; it is
                    // dropped with no receipt and no callback.
                    ImChatBean imChatBean = ChatHelper.toChatBean(pbMessage);
                    if (imChatBean == null) {
                        return;
                    }

                    //处理消息文本
                    ChatHelper.parseContent(imChatBean, pbMessage.getPbData());
                    // parseContent may leave the bean at state 4; such a bean is dropped here,
                    // before storage, receipt and callbacks. Every other bean is set to state 2
                    // whatever state it arrived with.
                    if (imChatBean.getMsgState() == 4) {
                        return;
                    }
                    imChatBean.setMsgState(2);

                    //控制消息不入库
                    if (!isControlMsg(imChatBean)) {
                        chatDb.insertOrReplace(imChatBean);
                    }

                    //如果需要回执，发送回执
                    if (imChatBean.isNeedReceipt()) {
                        // The receipt is sent for control beans too, even though they are never
                        // stored.
                        IMClient.getInstance().sendMsg(new ReceiptTask(imChatBean, true));
                    }
                    // Control beans go only to the control list and ordinary beans only to the
                    // receive list; no listener gets both.
                    if (isControlMsg(imChatBean)) {
                        if (getReceiveControlMsgCallbacks() != null && getReceiveControlMsgCallbacks().size() > 0) {
                            List<OnReceiveControlMsgCallback> temp = new ArrayList<>();
                            //防止遍历时notify出现exception
                            temp.addAll(getReceiveControlMsgCallbacks());
                            for (OnReceiveControlMsgCallback callback : temp) {
                                // Re-checking membership skips a callback that an earlier callback
                                // removed during this same pass over the copy.
                                if (getReceiveControlMsgCallbacks().contains(callback)) {
                                    callback.onReceiveMsg(imChatBean);
                                }
                            }
                        }
                    } else {
                        if (getReceiveCallbacks() != null && getReceiveCallbacks().size() > 0) {
                            List<OnReceiveCallback> temp = new ArrayList<>();
                            //防止遍历时notify出现exception
                            temp.addAll(getReceiveCallbacks());
                            for (OnReceiveCallback callback : temp) {
                                if (getReceiveCallbacks().contains(callback)) {
                                    try {
                                        Log.d("收到消息<=======：", imChatBean.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    callback.onReceiveMsg(imChatBean);
                                }
                            }
                        }
                    }
                    // Runs for control and ordinary beans alike, after the listeners; only content
                    // of custom type 16 has any effect.
                    handleShopping(imChatBean);
                    long userId = imChatBean.getUserId();
                    // An unknown sender of an ordinary bean gets a placeholder row and a fetch
                    // request, whose reply comes back through the FriendInfoRsp branch. An unknown
                    // sender of a control bean gets neither, and the method returns in both cases.
                    ImUserInfoBean userInfoBean = userDb.queryById(userId);
                    if (userInfoBean == null) {
                        if (!isControlMsg(imChatBean)) {
                            //没有用户信息，添加用户信息到数据库，并请求用户信息
                            ImUserInfoBean tempUserInfo = new ImUserInfoBean();
                            tempUserInfo.setUserId(imChatBean.getUserId());
                            tempUserInfo.setImType(String.valueOf(GmNotify.IM_TYPE.IM_TYPE_YZIM));
                            userDb.insert(tempUserInfo);
                            IMClient.getInstance().sendMsg(new UserInfoTask(userId));
                        }
                        return;
                    }
                    // A known sender has its IM type written on every message and is refetched
                    // only when ImUserInfoBean.needUpdate returns true.
                    userInfoBean.setImType(String.valueOf(GmNotify.IM_TYPE.IM_TYPE_YZIM));
                    userDb.update(userInfoBean);
                    if (ImUserInfoBean.needUpdate(userInfoBean)) {
                        IMClient.getInstance().sendMsg(new UserInfoTask(userId));
                    }
                } else if (pbMessage.getPbName().contains(Comm.MsgReceipt.class.getSimpleName())) {
                    Lg.d(TAG, "收到回执消息");
                    Comm.MsgReceipt msgReceipt = Comm.MsgReceipt.parseFrom(pbMessage.getPbData());
                    Lg.w(TAG, "回执消息解析成功");
                    int stateValue = msgReceipt.getStateValue();
                    long msgSn = pbMessage.getPbCommData().getMsgSn();
                    Lg.d(TAG, "回执消息状态 stateValue : " + stateValue + " --- msgSn : " + msgSn);

                    // Send-control listeners get the sn before the database lookup, so they hear
                    // about receipts for messages that were never stored locally, such as control
                    // messages.
                    if (getSendControlMsgCallbacks() != null && getSendControlMsgCallbacks().size() > 0) {
                        List<OnSendControlMsgCallback> temp = new ArrayList<>();
                        //防止遍历时notify出现exception
                        temp.addAll(getSendControlMsgCallbacks());
                        for (OnSendControlMsgCallback callback : temp) {
                            if (getSendControlMsgCallbacks().contains(callback)) {
                                callback.onSendMsgState(msgSn);
                            }
                        }
                    }

                    ImChatBean dbBean = chatDb.queryBySn(msgSn);
                    if (dbBean == null) {
                        //本地未找到，直接丢弃
                        Lg.w(TAG, "回执消息 未在本地查询到，丢弃");
                        return;
                    }
                    // The stored bean takes the receipt's state value unchanged; receive listeners
                    // then get onReceiveMsgState with that updated bean.
                    dbBean.setMsgState(stateValue);
                    chatDb.update(dbBean);
                    if (getReceiveCallbacks() != null && getReceiveCallbacks().size() > 0) {
                        List<OnReceiveCallback> temp = new ArrayList<>();
                        //防止遍历时notify出现exception
                        temp.addAll(getReceiveCallbacks());
                        for (OnReceiveCallback callback : temp) {
                            if (getReceiveCallbacks().contains(callback)) {
                                callback.onReceiveMsgState(dbBean);
                            }
                        }
                    }
                    pbMessage.getPbCommData().getNeedReadReceipt();
                } else if (pbMessage.getPbName().contains(UserCenter.FriendInfoRsp.class.getSimpleName())) {
                    Lg.d(TAG, "收到用户信息消息");
                    // Entries that UserInfoHelper cannot convert are skipped; if none remain,
                    // nothing is stored and no callback runs.
                    UserCenter.FriendInfoRsp userInfoRsp = UserCenter.FriendInfoRsp.parseFrom(pbMessage.getPbData());
                    Lg.w(TAG, "用户信息消息 解析成功");
                    int size = userInfoRsp.getResultsCount();
                    List<ImUserInfoBean> userInfoList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        UserCenter.FriendInfo friendInfo = userInfoRsp.getResultsList().get(i);
                        ImUserInfoBean imUserInfoBean = UserInfoHelper.toUserInfoBean(friendInfo);
                        if (imUserInfoBean != null) {
                            userInfoList.add(imUserInfoBean);
                        }
                    }
                    if (userInfoList.size() == 0) {
                        return;
                    }
                    // insertOrReplace overwrites the placeholder rows made by the chat path or
                    // flushPendingUsers with the fetched data.
                    userDb.insertOrReplace(userInfoList);
                    if (userInfoCallbacks != null && userInfoCallbacks.size() > 0) {
                        List<OnUserInfoCallback> temp = new ArrayList<>();
                        //防止遍历时notify出现exception
                        temp.addAll(userInfoCallbacks);
                        for (OnUserInfoCallback callback : temp) {
                            if (userInfoCallbacks.contains(callback)) {
                                callback.onReceiveUserInfo(userInfoList);
                            }
                        }
                    }

                } else if (pbMessage.getPbName().contains(BlackList.JudgeBlackListRsp.class.getSimpleName())) {
                    // 获取拉黑状态信息的消息
                    Lg.d(TAG, "收到黑名单状态");
                    // Only a SUCCESS result reaches listeners, through onState with the raw state
                    // value; any other result is only logged.
                    BlackList.JudgeBlackListRsp rsp = BlackList.JudgeBlackListRsp.parseFrom(pbMessage.getPbData());
                    Lg.d(TAG, "黑名单状态 解析成功 :" + rsp.getResult());
                    if (rsp.getResult() == ErrorCode.ErrCode.SUCCESS) {
                        if (getBlackListCallbacks() != null && getBlackListCallbacks().size() > 0) {
                            List<OnBlackListCallback> temp = new ArrayList<>();
                            //防止遍历时notify出现exception
                            temp.addAll(getBlackListCallbacks());
                            for (OnBlackListCallback callback : temp) {
                                if (getBlackListCallbacks().contains(callback)) {
                                    callback.onState(rsp.getStateValue());
                                }
                            }
                        }
                    }
                } else if (pbMessage.getPbName().contains(BlackList.SaveBlackListRsp.class.getSimpleName())) {
                    // 拉黑反馈的消息
                    Lg.d(TAG, "收到黑名单 拉黑反馈");
                    // SUCCESS calls onSaveSuccess with the target user id; any other result calls
                    // onSaveFail with the error code's number.
                    BlackList.SaveBlackListRsp rsp = BlackList.SaveBlackListRsp.parseFrom(pbMessage.getPbData());
                    Lg.d(TAG, "拉黑反馈 消息解析成功 ：" + rsp.getResult());
                    if (rsp.getResult() == ErrorCode.ErrCode.SUCCESS) {
                        if (getBlackListCallbacks() != null && getBlackListCallbacks().size() > 0) {
                            List<OnBlackListCallback> temp = new ArrayList<>();
                            //防止遍历时notify出现exception
                            temp.addAll(getBlackListCallbacks());
                            for (OnBlackListCallback callback : temp) {
                                if (getBlackListCallbacks().contains(callback)) {
                                    callback.onSaveSuccess(rsp.getAimUserid());
                                }
                            }
                        }
                    } else {
                        if (getBlackListCallbacks() != null && getBlackListCallbacks().size() > 0) {
                            List<OnBlackListCallback> temp = new ArrayList<>();
                            //防止遍历时notify出现exception
                            temp.addAll(getBlackListCallbacks());
                            for (OnBlackListCallback callback : temp) {
                                if (getBlackListCallbacks().contains(callback)) {
                                    callback.onSaveFail(rsp.getResult().getNumber());
                                }
                            }
                        }
                    }
                } else if (pbMessage.getPbName().contains(BlackList.DeleteBlackListRsp.class.getSimpleName())) {
                    // 取消拉黑反馈的消息
                    Lg.d(TAG, "收到黑名单 取消反馈");
                    // Mirrors the save branch: onDeleteSuccess with the target id, or onDeleteFail
                    // with the error code's number.
                    BlackList.DeleteBlackListRsp rsp = BlackList.DeleteBlackListRsp.parseFrom(pbMessage.getPbData());
                    Lg.d(TAG, "取消拉黑反馈 消息解析成功 ：" + rsp.getResult());
                    if (rsp.getResult() == ErrorCode.ErrCode.SUCCESS) {
                        if (getBlackListCallbacks() != null && getBlackListCallbacks().size() > 0) {
                            List<OnBlackListCallback> temp = new ArrayList<>();
                            //防止遍历时notify出现exception
                            temp.addAll(getBlackListCallbacks());
                            for (OnBlackListCallback callback : temp) {
                                if (getBlackListCallbacks().contains(callback)) {
                                    callback.onDeleteSuccess(rsp.getAimUserid());
                                }
                            }
                        }
                    } else {
                        if (getBlackListCallbacks() != null && getBlackListCallbacks().size() > 0) {
                            List<OnBlackListCallback> temp = new ArrayList<>();
                            //防止遍历时notify出现exception
                            temp.addAll(getBlackListCallbacks());
                            for (OnBlackListCallback callback : temp) {
                                if (getBlackListCallbacks().contains(callback)) {
                                    callback.onDeleteFail(rsp.getResult().getNumber());
                                }
                            }
                        }
                    }


                } else if (pbMessage.getPbName().contains(OfflineMsg.ReadOfflineMsgRsp.class.getSimpleName())) {
                    //收到离线消息
                    Lg.d(TAG, "收到离线消息");
                    // A non-SUCCESS offline reply is dropped without touching the paging counters.
                    OfflineMsg.ReadOfflineMsgRsp msgRsp = OfflineMsg.ReadOfflineMsgRsp.parseFrom(pbMessage.getPbData());
                    Lg.d(TAG, "解析离线消息 成功 : " + msgRsp.getResult() + "\n" + msgRsp.getMsgListList());
                    if (msgRsp.getResult() == ErrorCode.ErrCode.SUCCESS) {
                        List<OfflineMsg.ReadOfflineMsgRsp.MsgList> list = msgRsp.getMsgListList();
                        long msgNum = msgRsp.getMsgNum();
                        int listItemSize = list.size();
                        // With no page count yet, this reply only carries the total. Example:
                        // msgNum 23 gives (23 + 9) / 10 = 3 pages, the index becomes 1 and page
                        // one is requested with time 0. msgNum 0 gives 0 pages, so no page is
                        // requested and no offline-end notice is sent.
                        if (0 == offlinePageCount) {
                            Lg.d(TAG, "这是查询离线数量的返回，还有总共 : " + msgNum + "条 | 当前返回 : " + listItemSize);
                            offlinePageCount = (msgNum + PAGE_SIZE - 1) / PAGE_SIZE;
                            if (offlinePageCount > 0) {
                                offlinePageIndex++;
                                IMClient.getInstance().sendMsg(new OfflineMsgTask(PAGE_SIZE, 0, IMClient.getInstance().getLoginUserId()));
                            }
                            return;
                        }
                        Lg.d(TAG, "这是查询离线第" + offlinePageIndex + "页的返回，还有总共 : " + msgNum + "条 | 当前返回 : " + listItemSize);
                        // Time of the last item handled on this page; it becomes the cursor for
                        // the next request, and if it stays 0 the page is treated as the last.
                        long endOfflineTime = 0;
                        for (int i = 0; i < listItemSize; i++) {
                            OfflineMsg.ReadOfflineMsgRsp.MsgList msgItem = list.get(i);
                            // Service notices carry a JSON body. Every path through case 16 ends
                            // in continue, so those notices never reach the time update below;
                            // notices of other types, and notices whose handling throws, fall
                            // through to it.
                            if (msgItem.getPbName().contains(ServiceNotifyOuterClass.ServiceNotify.class.getSimpleName())) {
                                ServiceNotifyOuterClass.ServiceNotify serviceNotify = ServiceNotifyOuterClass.ServiceNotify.parseFrom(msgItem.getPbData());
                                Gson gson = new Gson();
                                try {
                                    NotificationBean notificationBean=gson.fromJson(serviceNotify.getMessageBody(),new TypeToken<NotificationBean>() {
                                    }.getType());
                                    switch (serviceNotify.getMessageType()){
                                        case 16:

                                            Log.d("收到离线系统消息",serviceNotify.getMessageType()+"=="+notificationBean.toString());

                                            // A GiftConfigBean is posted as a sticky event only
                                            // when at least one of vip, diamond and noble is not
                                            // the string "0" and not all three are empty;
                                            // otherwise the notice is skipped.
                                            if (!notificationBean.getVip().equals("0")||!notificationBean.getDiamond().equals("0")||!notificationBean.getNoble().equals("0")){

                                                if (TextUtils.isEmpty(notificationBean.getVip())&&TextUtils.isEmpty(notificationBean.getDiamond())&&TextUtils.isEmpty(notificationBean.getNoble()))
                                                    continue;
                                                GiftConfigBean giftConfigBean=new GiftConfigBean();
                                                giftConfigBean.setVip(notificationBean.getVip());
                                                giftConfigBean.setNoble(notificationBean.getNoble());
                                                giftConfigBean.setDiamond(notificationBean.getDiamond());
                                                EventBus.getDefault().postSticky(giftConfigBean);
                                            } else {
                                                continue;
                                            }
                                            // After the post, the notice becomes a bean at state 4
                                            // and a receipt is sent for it; that bean is neither
                                            // cached nor stored.
                                            ImChatBean imChatBean=OfflineMsgHelper.toChatBean(msgItem);
                                            imChatBean.setMsgState(4);
                                            IMClient.getInstance().sendMsg(new ReceiptTask(imChatBean, true));
                                            continue;
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                            // Every item that gets this far moves the cursor, including receipts
                            // and item types not handled below.
                            endOfflineTime = msgItem.getTime();
                            // Beans that parseContent does not leave at state 4 are marked state 2
                            // and unread, then cached per user; storage waits for the last page.
                            if (msgItem.getPbName().contains(Gate.ChatText.class.getSimpleName())) {
                                ImChatBean imChatBean = OfflineMsgHelper.toChatBean(msgItem);

                                if (imChatBean != null) {
                                    ChatHelper.parseContent(imChatBean, msgItem.getPbData());
                                    if (imChatBean.getMsgState() != 4) {
                                        imChatBean.setMsgState(2);
                                        imChatBean.setUnread(true);
                                        cacheChatBean(imChatBean);
                                        handleShopping(imChatBean);
                                    }

                                }
                            } else if (msgItem.getPbName().contains(Comm.MsgReceipt.class.getSimpleName())) {
                                // Only receipt state 3 is acted on: the stored bean with the
                                // item's sn is marked state 4 and read, cached so the flush
                                // rewrites it, and copied to pendingBean with the receipt's time.
                                // Other states are logged and ignored.
                                Comm.MsgReceipt receipt = Comm.MsgReceipt.parseFrom(msgItem.getPbData());
                                Lg.d(TAG, "解析离线回执 成功 " + i + " : " + receipt);
                                int state = receipt.getStateValue();
                                if (state == 3) {
                                    //收到已读消息
                                    long sn = msgItem.getSn();
                                    ImChatBean chatBean = chatDb.queryBySn(sn);
                                    if (chatBean != null) {
                                        chatBean.setMsgState(4);
                                        chatBean.setUnread(false);
                                        cacheChatBean(chatBean);
                                        cachePendingBeanAt(chatBean, msgItem.getTime());
                                        continue;
                                    } else {
                                        Lg.w(TAG, "回执消息 未在本地 查询到，丢弃");
                                        continue;
                                    }
                                }
                                Lg.d(TAG, "此消息非已读，无需处理");
                            }
                        }
                        int userCount = getUserChatCache().size();
                        List<ImChatBean> normalMsgList = new ArrayList<>();
                        // This walks the whole cache, which holds every page received so far, not
                        // just this page. Control beans go to the offline control callbacks once,
                        // on the last page, and are never stored. The rest are collected for storage.
                        boolean lastOfflinePage = offlinePageIndex >= offlinePageCount || endOfflineTime == 0;
                        for (int i = 0; i < userCount; i++) {
                            LongSparseArray<ImChatBean> imChatBeanList = getUserChatCache().valueAt(i);
                            int groupItemCount = imChatBeanList.size();

                            for (int j = 0; j < groupItemCount; j++) {
                                ImChatBean imChatBean = imChatBeanList.valueAt(j);
                                Lg.d(TAG, "第" + offlinePageIndex + "页 离线消息--用户：" + getUserChatCache().keyAt(i) + " : " + imChatBean);
                                if (isControlMsg(imChatBean)) {
                                    if (lastOfflinePage && getReceiveControlOfflineMsgCallbacks() != null && getReceiveControlOfflineMsgCallbacks().size() > 0) {
                                        List<OnReceiveControlOfflineMsgCallback> temp = new ArrayList<>();
                                        //防止遍历时notify出现exception
                                        temp.addAll(getReceiveControlOfflineMsgCallbacks());
                                        for (OnReceiveControlOfflineMsgCallback callback : temp) {
                                            if (getReceiveControlOfflineMsgCallbacks().contains(callback)) {
                                                callback.onReceiveMsg(imChatBean);
                                            }
                                        }
                                    }
                                } else {
                                    normalMsgList.add(imChatBean);
                                }
                            }

                        }
                        // With pages left, the next request uses the last item's time as its
                        // cursor and returns, keeping the cache for later pages. A cursor of 0
                        // cannot continue the chain, so the load ends here the same way as in the
                        // else branch below.
                        if (offlinePageIndex < offlinePageCount) {
                            Lg.d(TAG, "本地记录，还有总共 : " + (offlinePageCount - offlinePageIndex) + "页");
                            if (endOfflineTime != 0) {
                                offlinePageIndex++;
                                IMClient.getInstance().sendMsg(new OfflineMsgTask(PAGE_SIZE, endOfflineTime, IMClient.getInstance().getLoginUserId()));
                                return;
                            } else {
                                Lg.e(TAG, "解析消息数量为0，无法请求下一页");
                                Lg.d(TAG, "离线消息拉取完毕，总共 : " + offlinePageCount + "页" + " | 当前请求到第: " + offlinePageIndex + "页");
                                if (normalMsgList.size() > 0) {
                                    // Ordinary beans from every page are written in one batch.
                                    // flushUserCache then handles user info and the receipt and
                                    // empties the cache, and the counters are reset before
                                    // listeners hear that loading ended, so a listener starting a
                                    // new load begins from count 0.
                                    chatDb.insertOrReplace(normalMsgList);
                                }
                                flushUserCache();
                                offlinePageIndex = 0;
                                offlinePageCount = 0;
                                notifyOfflineEnd();
                            }
                        } else {
                            Lg.d(TAG, "离线消息拉取完毕，总共 : " + offlinePageCount + "页" + " | 当前请求到第: " + offlinePageIndex + "页");
                            // Same ending as the zero-cursor case above: store, flush, reset, then
                            // notify.
                            if (normalMsgList.size() > 0) {
                                chatDb.insertOrReplace(normalMsgList);
                            }
                            flushUserCache();
                            offlinePageCount = 0;
                            offlinePageIndex = 0;
                            notifyOfflineEnd();
                        }
                    }

                } else if (pbMessage.getPbName().contains(Gate.KickOffUser.class.getSimpleName())) {
                    // Kick-off notices are only logged here.
                    Lg.d(TAG, "收到踢出消息==>" + pbMessage);
                } else if (pbMessage.getPbName().contains(MsgAnalyze.ReadMsgHistoryRsp.class.getSimpleName())) {
                    //收到历史消息
                    MsgAnalyze.ReadMsgHistoryRsp rsp = MsgAnalyze.ReadMsgHistoryRsp.parseFrom(pbMessage.getPbData());
                    Lg.d(TAG, "解析离线消息 成功 : " + rsp.getResult());
                    if (rsp.getResult() == ErrorCode.ErrCode.SUCCESS) {
                        int count = rsp.getMsgHistoryCount();
                        List<MsgAnalyze.MsgHistory> list = rsp.getMsgHistoryList();
                        List<ImChatBean> chatBeans = new ArrayList<>();
                        ChatDb<ImChatBean> chatDb = new ChatBeanDb();
                        for (int i = 0; i < list.size(); i++) {
                            ImChatBean chatBean = RemoteMsgHelper.toChatBean(list.get(i));
                            chatDb.insertOrReplace(chatBean);
                            chatBeans.add(chatBean);
                            Lg.d(TAG, "离线消息入库 : " + chatBean);
                        }
                        Collections.sort(chatBeans, new Comparator<ImChatBean>() {
                            @Override
                            public int compare(ImChatBean o1, ImChatBean o2) {
                                return (int) (o1.getTime() - o2.getTime());
                            }
                        });
                        if (getFetchRemoteCallbacks() != null) {
                            for (OnFetchRemoteCallback callback : getFetchRemoteCallbacks()) {
                                callback.onResult(chatBeans, ErrorCode.ErrCode.SUCCESS.getNumber());
                            }
                        }

                        LogUtils.logError("ccc0515", "count = " + count);

                    }
                } else {
                    // Unrecognised messages become a bean only to learn whether a receipt is
                    // wanted; nothing is stored or delivered.
                    ImChatBean imChatBean = ChatHelper.toChatBean(pbMessage);
                    try {
                        Lg.d(TAG, "收到无法识别的消息==>" + pbMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //如果需要回执，发送回执
                    if (imChatBean.isNeedReceipt()) {
                        IMClient.getInstance().sendMsg(new ReceiptTask(imChatBean, true));
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called when an offline load ends, after the counters are reset; uses the same
     * copy-then-recheck pattern as the dispatcher.
     */
    public static void notifyOfflineEnd() {
        if (offlineEndListeners != null && offlineEndListeners.size() > 0) {
            List<OnOfflineEndListener> temp = new ArrayList<>();
            //防止遍历时notify出现exception
            temp.addAll(offlineEndListeners);
            for (OnOfflineEndListener onOfflineEndListener : temp) {
                if (offlineEndListeners.contains(onOfflineEndListener)) {
                    onOfflineEndListener.onOfflineEnd();
                }
            }
        }
    }

    /**
     * Keeps one bean per user and sn. A bean replaces the cached one only when its getState()
     * value is higher: cached 2 and new 4 replaces it, while equal values keep the first bean. The
     * first bean of a new user creates that user's inner array.
     */
    public static void cacheUserChatBean(ImChatBean imChatBean) {
        long userId = imChatBean.getUserId();
        long sn = imChatBean.getSn();
        int state = imChatBean.getState();
        LongSparseArray<ImChatBean> cacheList = userChatCache.get(userId);
        if (cacheList == null) {
            cacheList = new LongSparseArray<>();
            cacheList.put(sn, imChatBean);
            userChatCache.put(userId, cacheList);
        } else {
            ImChatBean cacheBean = cacheList.get(sn);
            if (cacheBean == null) {
                cacheList.put(sn, imChatBean);
            } else {
                if (state > cacheBean.getState()) {
                    cacheList.put(sn, imChatBean);
                }
            }
        }
    }

    /**
     * flushPendingUsers clears the value set here.
     */
    public static void cachePendingBean(ImChatBean bean, long msgTime) {
        pendingBean = bean.clone();
        pendingBean.setTime(msgTime);
    }

    /**
     * Runs once per offline load, at its end. For each cached user it checks the user table: a
     * missing user gets a placeholder row and goes on the fetch list, and a known user joins the
     * list only when needUpdate is true. Placeholders are inserted in one batch and all ids are
     * fetched with one UserInfoTask.
     */
    public static void flushPendingUsers() {
        List<Long> fetchUinfoList = new ArrayList<>();
        List<ImUserInfoBean> insertUinfoList = new ArrayList<>();
        int userCount = userChatCache.size();
        for (int i = 0; i < userCount; i++) {
            long userId = userChatCache.keyAt(i);
            ImUserInfoBean imUserInfoBean = userDb.queryById(userId);
            Lg.d(TAG, "查询用户" + userId + " 信息 ：" + imUserInfoBean);
            if (imUserInfoBean == null) {
                //没有用户信息，添加用户信息到数据库，并请求用户信息
                ImUserInfoBean tempUserInfo = new ImUserInfoBean();
                tempUserInfo.setUserId(userId);
                tempUserInfo.setImType(String.valueOf(GmNotify.IM_TYPE.IM_TYPE_YZIM));
                insertUinfoList.add(tempUserInfo);
                fetchUinfoList.add(userId);
            } else {
                if (ImUserInfoBean.needUpdate(imUserInfoBean)) {
                    fetchUinfoList.add(userId);
                }
            }

            // Only the user with the highest key gets a receipt task, for the bean with the
            // highest sn in that user's array, since both arrays are ordered by key. With an empty
            // cache the loop does not run and no receipt is sent.
            if (i == userCount - 1) {
                LongSparseArray<ImChatBean> array = userChatCache.valueAt(i);
                ImChatBean lastItem = array.valueAt(array.size() - 1);
                IMClient.getInstance().sendMsg(new ReceiptTask(lastItem, false));
            }
        }
        if (insertUinfoList.size() > 0) {
            userDb.insert(insertUinfoList);
        }
        if (fetchUinfoList.size() > 0) {
            IMClient.getInstance().sendMsg(new UserInfoTask(fetchUinfoList));
        }
        // Clearing the cache and pendingBean here lets the next offline load start empty.
        userChatCache.clear();
        pendingBean = null;
    }


    /**
     * Content whose custom type is 100 or 101 counts as a control message; such beans are kept out
     * of storage and go to the control listener lists.
     */
    public static boolean isControlMsgType(ImChatBean bean) {
        int type = PriMsgViewHolderFactory.getCustomType(bean.getContent());
        return type == 100 || type == 101;
    }

    /**
     * For custom type 16 the tip names an order message by sn. If that message is stored, its
     * attachment state is set to 1, its content is rewritten as JSON and saved, and a
     * ShoppingPayEvent with the sender and the sn is posted. With no stored order nothing happens.
     */
    public static void handleShoppingTip(ImChatBean bean) {
        //商品消费提示
        if (PriMsgViewHolderFactory.getCustomType(bean.getContent()) == 16) {
            ShoppingTipAttachment attachment = new ShoppingTipAttachment(bean.getContent());
            ChatDb<ImChatBean> chatDb = new ChatBeanDb();
            ImChatBean orderBean = chatDb.queryBySn(attachment.getSn());
            if (orderBean != null) {
                ShoppingAttachment orderAttachment = new ShoppingAttachment(orderBean.getContent());
                orderAttachment.setState(1);
                orderBean.setContent(orderAttachment.toJson(false));
                chatDb.update(orderBean);
                EventBus.getDefault().post(new ShoppingPayEvent(bean.getUserId(), attachment.getSn()));
            }
        }
    }

    /**
     * Called from both the live and offline chat paths; it only calls handleShoppingTip.
     */
    public static void handleShopping(ImChatBean bean) {
        //商品消费提示
        handleShoppingTip(bean);
    }

    /**
     * Used by the offline page loop; same effect as cacheUserChatBean.
     */
    public static void cacheChatBean(ImChatBean bean) {
        cacheUserChatBean(bean);
    }

    /**
     * Used for offline read receipts; same effect as cachePendingBean.
     */
    public static void cachePendingBeanAt(ImChatBean bean, long msgTime) {
        cachePendingBean(bean, msgTime);
    }

    /**
     * Used when an offline load ends; same effect as flushPendingUsers.
     */
    public static void flushUserCache() {
        flushPendingUsers();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Adding the same callback twice stores it twice, so it is notified twice per message; remove
     * drops one occurrence.
     */
    public static void addReceiveCallback(OnReceiveCallback onReceiveCallback) {
        receiveCallbacks.add(onReceiveCallback);
    }

    public static void removeReceiveCallback(OnReceiveCallback onReceiveCallback) {
        receiveCallbacks.remove(onReceiveCallback);
    }

    public static void addReceiveControlMsgCallback(OnReceiveControlMsgCallback callback) {
        receiveControlMsgCallbacks.add(callback);
    }

    public static void removeReceiveControlMsgCallback(OnReceiveControlMsgCallback callback) {
        receiveControlMsgCallbacks.remove(callback);
    }

    public static void addReceiveControlOfflineMsgCallback(OnReceiveControlOfflineMsgCallback callback) {
        receiveControlOfflineMsgCallbacks.add(callback);
    }

    public static void removeReceiveControlOfflineMsgCallback(OnReceiveControlOfflineMsgCallback callback) {
        receiveControlOfflineMsgCallbacks.remove(callback);
    }

    public static void addSendControlMsgCallback(OnSendControlMsgCallback callback) {
        sendControlMsgCallbacks.add(callback);
    }

    public static void removeSendControlMsgCallback(OnSendControlMsgCallback callback) {
        sendControlMsgCallbacks.remove(callback);
    }


    public static void addOn2NimListener(On2NimListener on2NimListener) {
        on2NimListeners.add(on2NimListener);
    }

    public static void removeOn2NimListener(On2NimListener on2NimListener) {
        on2NimListeners.remove(on2NimListener);
    }

    public static void addBlackListCallback(OnBlackListCallback callback) {
        blackListCallbacks.add(callback);
    }

    public static void removeBlackListCallback(OnBlackListCallback callback) {
        blackListCallbacks.remove(callback);
    }

    public static void addFetchRemoteCallback(OnFetchRemoteCallback callback) {
        fetchRemoteCallbacks.add(callback);
    }

    public static void removeFetchRemoteCallback(OnFetchRemoteCallback callback) {
        fetchRemoteCallbacks.remove(callback);
    }

    public static void addOfflineEndListener(OnOfflineEndListener listener) {

        offlineEndListeners.add(listener);
    }

    public static void removeOfflineEndListener(OnOfflineEndListener listener) {
        offlineEndListeners.remove(listener);
    }

    public static void addUserInfoCallback(OnUserInfoCallback userInfoCallback) {

        userInfoCallbacks.add(userInfoCallback);
    }

    public static void removeUserInfoCallback(OnUserInfoCallback userInfoCallback) {
        userInfoCallbacks.remove(userInfoCallback);
    }

    /**
     * Used throughout the dispatcher; same result as isControlMsgType.
     */
    public static boolean isControlMsg(ImChatBean imChatBean) {
        return isControlMsgType(imChatBean);
    }

    public static interface On2NimListener {
        void on2Nim();
    }

    /**
     * onReceiveMsg gets each stored live chat bean; onReceiveMsgState gets the stored bean after a
     * receipt changed its state.
     */
    public static interface OnReceiveCallback {
        void onReceiveMsg(ImChatBean imChatBean);

        void onReceiveMsgState(ImChatBean imChatBean);
    }

    /**
     * Gets live control beans, which are never stored.
     */
    public static interface OnReceiveControlMsgCallback {
        void onReceiveMsg(ImChatBean imChatBean);
    }

    /**
     * Gets control beans from offline pages, only when the last page of a load is handled.
     */
    public static interface OnReceiveControlOfflineMsgCallback {
        void onReceiveMsg(ImChatBean imChatBean);
    }

    /**
     * Gets the sn of every incoming receipt, before any database lookup.
     */
    public static interface OnSendControlMsgCallback {
        void onSendMsgState(long sn);
    }

    //踢出
    public static interface OnKickOffListener {
        void onReceiveKickoffMsg();
    }

    /**
     * onState answers a state query; the save and delete pairs report success with the target user
     * id or failure with the error code's number. Failed state queries call none of these.
     */
    public static interface OnBlackListCallback {
        void onState(int state);

        void onSaveSuccess(long aimId);

        void onSaveFail(int result);

        void onDeleteSuccess(long aimId);

        void onDeleteFail(int result);
    }

    /**
     * Gets the converted list after it has been stored; the dispatcher never passes an empty list.
     */
    public static interface OnUserInfoCallback {
        void onReceiveUserInfo(List<ImUserInfoBean> imUserInfoBeans);
    }

    /**
     * The one call site in this class always passes SUCCESS's number as result.
     */
    public static interface OnFetchRemoteCallback {

        void onResult(List<ImChatBean> imChatBeans, int result);
    }

    /**
     * Called once an offline chain ends and its counters are back at 0.
     */
    public static interface OnOfflineEndListener {

        void onOfflineEnd();
    }

    public static LongSparseArray<LongSparseArray<ImChatBean>> getUserChatCache() {
        return userChatCache;
    }

    public static ChatDb<ImChatBean> getChatDb() {
        return chatDb;
    }

    public static UserDb<ImUserInfoBean> getUserDb() {
        return userDb;
    }

    public static List<OnReceiveCallback> getReceiveCallbacks() {
        return receiveCallbacks;
    }

    public static List<OnSendControlMsgCallback> getSendControlMsgCallbacks() {
        return sendControlMsgCallbacks;
    }

    public static List<OnReceiveControlOfflineMsgCallback> getReceiveControlOfflineMsgCallbacks() {
        return receiveControlOfflineMsgCallbacks;
    }

    public static List<OnReceiveControlMsgCallback> getReceiveControlMsgCallbacks() {
        return receiveControlMsgCallbacks;
    }

    public static List<OnUserInfoCallback> getUserInfoCallbacks() {
        return userInfoCallbacks;
    }

    public static List<OnFetchRemoteCallback> getFetchRemoteCallbacks() {
        return fetchRemoteCallbacks;
    }

    public static List<OnBlackListCallback> getBlackListCallbacks() {
        return blackListCallbacks;
    }

    public static long getOfflinePageCount() {
        return offlinePageCount;
    }

    /**
     * Returns the value just set; setting 0 makes the next offline reply be read as a count reply.
     */
    public static long setOfflinePageCount(long offlinePageCount1) {
        offlinePageCount = offlinePageCount1;
        return offlinePageCount;
    }

    public static long getOfflinePageIndex() {
        return offlinePageIndex;
    }

    /**
     * Returns the value just set; the index is compared with the count to decide whether another
     * page is requested.
     */
    public static long setOfflinePageIndex(long offlinePageIndex1) {
        offlinePageIndex = offlinePageIndex1;
        return offlinePageIndex;
    }
}
