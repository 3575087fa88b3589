package com.dalmelia.msg.chat;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.MsgHelper;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.msg.sender.MsgSender;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.ChatDb;
import com.dalmelia.ui.event.SendEvent;
import com.dalmelia.ui.primsg.attachment.SendGiftAttachment;
import com.dalmelia.ui.primsg.attachment.VideoAttachment;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.greenrobot.eventbus.EventBus;

import pb_msg_gate.Gate;
import pb_pub.Comm;

/**
 * 描述 私聊消息的创建、解析、保存与发送
 */
public class ChatHelper {

    public static final String TAG = ChatHelper.class.getSimpleName();

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_CUSTOM = 7;

    public static final ChatDb<ImChatBean> chatDb = new ChatBeanDb();

    /**
     * A received message from its envelope: the sn is the row id, the sender is the peer.
     */
    public static ImChatBean toChatBean(Comm.PBMessage pbMessage) {
        Comm.PBCommData commData = pbMessage.getPbCommData();
        ImChatBean chatBean = new ImChatBean();
        chatBean.setId(commData.getMsgSn());
        chatBean.setSrcId(commData.getAimId());
        chatBean.setTargetId(commData.getSrcId());
        chatBean.setTime(commData.getTime());
        chatBean.setNeedReceipt(commData.getNeedReadReceipt());
        return chatBean;
    }

    /**
     * Reads the text body (content and message type) into the bean.
     */
    public static void parseContent(ImChatBean chatBean, ByteString pbData) {
        try {
            Gate.ChatText chatText = Gate.ChatText.parseFrom(pbData);
            chatBean.setContent(chatText.getContent());
            chatBean.setMsgType(chatText.getTypeValue());
        } catch (InvalidProtocolBufferException e) {
            Lg.e(TAG, "消息内容解析失败 : " + e.getMessage());
        }
    }

    /**
     * A new message between the current user and targetId, with the next local sn. One sent by
     * the user starts in state 0 (sending); one shown as from the peer is state 2.
     */
    public static ImChatBean createMessage(String content, long targetId, int msgType, boolean fromMine) {
        ImChatBean chatBean = new ImChatBean();
        chatBean.setId(MsgSender.nextSn());
        chatBean.setSrcId(IMKVUtil.getInstance().getUserId());
        chatBean.setTargetId(targetId);
        chatBean.setIsFromMine(fromMine);
        chatBean.setState(fromMine ? 0 : 2);
        chatBean.setTime(MsgHelper.currentTime());
        chatBean.setMsgType(msgType);
        chatBean.setContent(content);
        return chatBean;
    }

    public static ImChatBean createTextMessage(String text, long targetId, boolean fromMine) {
        return createMessage(text, targetId, TYPE_TEXT, fromMine);
    }

    public static ImChatBean createTextMessage(String text, long targetId) {
        return createTextMessage(text, targetId, true);
    }

    public static ImChatBean createSendTextMessage(String text, long targetId) {
        return createTextMessage(text, targetId, true);
    }

    public static ImChatBean createTextMsg(String text, long targetId) {
        return createTextMessage(text, targetId, true);
    }

    public static ImChatBean createCustomMessage(String json, long targetId) {
        return createMessage(json, targetId, TYPE_CUSTOM, true);
    }

    public static ImChatBean createCustomMsg(String json, long targetId) {
        return createCustomMessage(json, targetId);
    }

    /** Content is the local path until the upload replaces it with the URL. */
    public static ImChatBean createImageMsg(String path, long targetId) {
        return createMessage(path, targetId, TYPE_IMAGE, true);
    }

    /** Content is the audio attachment's JSON; its path is replaced by the URL on upload. */
    public static ImChatBean createAudioMsg(String json, long targetId) {
        return createMessage(json, targetId, TYPE_AUDIO, true);
    }

    /** Content is a video attachment with the local video and cover paths and the duration. */
    public static ImChatBean createVideoMsg(String path, String coverPath, long duration, long targetId) {
        VideoAttachment attachment = new VideoAttachment();
        attachment.path = path;
        attachment.coverPath = coverPath;
        attachment.setDuration(duration);
        return createMessage(attachment.toJson(false), targetId, TYPE_VIDEO, true);
    }

    /** A gift card (icon and name) for the sender's own conversation. */
    public static ImChatBean createGiftMsg(String icon, String name, long targetId) {
        SendGiftAttachment attachment = new SendGiftAttachment();
        attachment.setIcon(icon);
        attachment.setName(name);
        return createCustomMessage(attachment.toJson(false), targetId);
    }

    /**
     * Sends a message already stored and shown, once its upload has given it its final content;
     * the stored row takes that content.
     */
    public static void sendUploadedMsg(ImChatBean chatBean) {
        chatDb.insertOrReplace(chatBean);
        sendTask(new ChatTask(chatBean));
    }

    /**
     * Stores a message locally and shows it in the open conversation, without sending it.
     */
    public static void insertMessage(ImChatBean chatBean) {
        chatDb.insertOrReplace(chatBean);
        EventBus.getDefault().post(new SendEvent(chatBean));
    }

    /**
     * Stores the message, sends it to its target over the long link and shows it.
     */
    public static void sendMsg(ImChatBean chatBean) {
        chatDb.insertOrReplace(chatBean);
        sendTask(new ChatTask(chatBean));
        EventBus.getDefault().post(new SendEvent(chatBean));
    }

    public static void sendMessage(ImChatBean chatBean) {
        sendMsg(chatBean);
    }

    public static void sendCustomMsg(ImChatBean chatBean) {
        sendMsg(chatBean);
    }

    public static void sendTask(ChatTask task) {
        IMClient.getInstance().sendMsg(task);
    }
}
