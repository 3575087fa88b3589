/*
 * Sends a status receipt for a chat row over the long link. The constructor fixes the row and
 * whether the peer is addressed. onPreEncode wraps the row's msgState in a Comm.MsgReceipt inside
 * the common envelope and reuses the original msgSn, so the receipt matches the message.
 */
package com.dalmelia.msg.chat;

import cn.brivovia.im.sdk.msg.MsgHelper;
import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.com.yz.beijing.greendao.entity.ImChatBean;

import pb_pub.Comm;

/**
 * 描述 消息回执：以原消息的 sn 告知状态（bean 的 msgState）。toPeer 为 true 时发给消息的对方；
 * 为 false 时只告知服务器（离线消息拉取完毕的确认）。
 */
public class ReceiptTask extends LongLinkTask {

    public ImChatBean chatBean;
    public boolean toPeer;

    public ReceiptTask(ImChatBean chatBean, boolean toPeer) {
        this.chatBean = chatBean;
        this.toPeer = toPeer;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        long myId = IMKVUtil.getInstance().getUserId();
        Comm.MsgReceipt receipt = Comm.MsgReceipt.newBuilder().setStateValue(chatBean.getMsgState()).build();
        // aimId is the row's userId when toPeer is set, otherwise 0. The envelope time is the
        // current time from MsgHelper, not the message's own time.
        builder.setHashKey(String.valueOf(myId))
                .setPbCommData(Comm.PBCommData.newBuilder()
                        .setMsgSn(chatBean.getMsgSn())
                        .setSrcId(myId)
                        .setAimId(toPeer ? chatBean.getUserId() : 0)
                        .setTime(MsgHelper.currentTime()))
                .setPbName(Comm.MsgReceipt.getDescriptor().getFullName())
                .setPbData(receipt.toByteString());
        Lg.d(TAG, "编码 回执消息 : " + chatBean.getMsgSn() + " state " + chatBean.getMsgState());
    }
}
