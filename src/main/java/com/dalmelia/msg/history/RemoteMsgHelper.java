package com.dalmelia.msg.history;

import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.msg.chat.ChatHelper;

import pb_msg_gate.Gate;
import pb_msg_msgAnalyze.MsgAnalyze;

/**
 * 描述 服务器历史消息辅助类
 */
public class RemoteMsgHelper {

    /**
     * A history item of either direction, keyed like local rows: srcId is the current user,
     * targetId the peer, the sn is the row id.
     */
    public static ImChatBean toChatBean(MsgAnalyze.MsgHistory data) {
        long myId = IMKVUtil.getInstance().getUserId();
        boolean fromMine = data.getSrcUserid() == myId;
        ImChatBean chatBean = new ImChatBean();
        chatBean.setId(data.getSn());
        chatBean.setSrcId(myId);
        chatBean.setTargetId(fromMine ? data.getAimUserid() : data.getSrcUserid());
        chatBean.setIsFromMine(fromMine);
        chatBean.setTime(data.getTime());
        chatBean.setState(2);
        if (data.getPbName().contains(Gate.ChatText.class.getSimpleName())) {
            ChatHelper.parseContent(chatBean, data.getPbData());
        }
        return chatBean;
    }
}
