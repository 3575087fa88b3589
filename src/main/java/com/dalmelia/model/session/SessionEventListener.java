/*
 * Callbacks the host app implements and registers through ImUIKit.setSessionEventListener;
 * ImUIKitImpl keeps one instance, and the getter returns null until one is set. They report avatar
 * taps and the end of a chat, ask the host to handle recharge and VIP requests, and send
 * instruction and gift messages to a target user id.
 */
package com.dalmelia.model.session;

import android.app.Activity;
import android.content.Context;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.ralmero.baselib.entity.ChatFinishedBean;
import com.ralmero.baselib.entity.InstructionBean;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;

/**
 * 会话行为动态监听器
 */
public interface SessionEventListener {
    /**
     * 点击了会话内的头像
     */
    void onAvatarClicked(Context context, ImChatBean imChatBean);

    /**
     * 长按了会话内的头像
     */
    void onAvatarLongClicked(Context context, ImChatBean imChatBean);

    void onChatFinished(Context context, ChatFinishedBean chatFinishedBean);

    void toRechargeChatCoin(Context context);

    void toRechargeDiamond(Context context, int i);

    void toRechargeDiamondForResult(Activity activity, int i);

    void toRechargeVip(Context context);

    void sendCommandMsg(long targetUid, InstructionBean instructionBean);

    void sendGiftMsg(long targetUid, ZhiLiaoGiftBean zhiLiaoGiftBean);
}
