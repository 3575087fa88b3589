/*
 * Builds a private chat text message for the long link. The constructors capture the chat row and
 * the recipient id. onPreEncode packs the row's content and type into a Gate.ChatText and wraps it
 * in the common envelope, with the current user as source and the row's sn as msgSn. localExts is
 * only kept on the task and is not encoded here.
 */
package com.dalmelia.msg.chat;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.com.yz.beijing.greendao.entity.ImChatBean;

import java.util.Map;

import pb_msg_gate.Gate;
import pb_pub.Comm;

/**
 * 描述 发送一条私聊消息（ChatText），消息 sn 即本地行 id，对方收到后回执按 sn 更新状态
 */
public class ChatTask extends LongLinkTask {

    public ImChatBean chatBean;
    public long targetId;
    /** Local extension of the message; it stays on the device. */
    public Map<String, String> localExts;

    /**
     * Takes the recipient from the row's own targetId, so a null chatBean throws
     * NullPointerException here.
     */
    public ChatTask(ImChatBean chatBean) {
        this(chatBean, chatBean.getTargetId());
    }

    /**
     * localExts is assigned after delegation, so the other two constructors leave it null.
     */
    public ChatTask(ImChatBean chatBean, Map<String, String> localExts) {
        this(chatBean);
        this.localExts = localExts;
    }

    /**
     * The explicit targetId may differ from the row's targetId. Only this value goes into aimId.
     */
    public ChatTask(ImChatBean chatBean, long targetId) {
        this.chatBean = chatBean;
        this.targetId = targetId;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        long myId = IMKVUtil.getInstance().getUserId();
        // A null content is sent as an empty string, because protobuf builder setters reject null.
        Gate.ChatText chatText = Gate.ChatText.newBuilder()
                .setContent(chatBean.getContent() == null ? "" : chatBean.getContent())
                .setTypeValue(chatBean.getMsgType())
                .build();
        // The hash key is the sender's id as text. setNeedReadReceipt(true) asks the peer for a
        // receipt, which comes back under the same msgSn.
        builder.setHashKey(String.valueOf(myId))
                .setPbCommData(Comm.PBCommData.newBuilder()
                        .setMsgSn(chatBean.getMsgSn())
                        .setSrcId(myId)
                        .setAimId(targetId)
                        .setTime(chatBean.getTime())
                        .setNeedReadReceipt(true))
                .setPbName(Gate.ChatText.getDescriptor().getFullName())
                .setPbData(chatText.toByteString());
        Lg.d(TAG, "编码 聊天消息 : " + chatBean);
    }
}
