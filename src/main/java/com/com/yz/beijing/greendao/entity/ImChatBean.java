package com.com.yz.beijing.greendao.entity;

import android.text.TextUtils;

import cn.brivovia.im.sdk.msg.MsgHelper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 描述 一条私聊消息。id 即消息 sn；srcId 是本地用户，targetId 是会话对方，isFromMine 表示自己发出。
 * state：0 发送中，1 已发送，2 已送达/已收到，3 已读，4 已读（回执），5 被拒收。
 * msgType：0 文本，1 图片，2 视频，3 语音，7 自定义（content 为 {"type":..,"data":..}）。
 */
@Entity
public class ImChatBean implements Cloneable {

    @Id
    private Long id;
    private long srcId;
    private long targetId;
    private boolean isFromMine;
    private int state;
    private long time;
    private int msgType;
    private String content;
    private boolean unread;
    private String localExt;

    /** The envelope's need_read_receipt of a received message. */
    @Transient
    private boolean needReceipt;
    @Transient
    private int textChatType;

    @Generated
    public ImChatBean(Long id, long srcId, long targetId, boolean isFromMine, int state, long time,
            int msgType, String content, boolean unread, String localExt) {
        this.id = id;
        this.srcId = srcId;
        this.targetId = targetId;
        this.isFromMine = isFromMine;
        this.state = state;
        this.time = time;
        this.msgType = msgType;
        this.content = content;
        this.unread = unread;
        this.localExt = localExt;
    }

    @Generated
    public ImChatBean() {
    }

    /** Seconds a message may stay in state 0 (sending) before it counts as failed. */
    public static final long SEND_TIMEOUT = 30;

    public static boolean isSendTimeout(ImChatBean bean) {
        return bean.getState() == 0 && MsgHelper.currentTime() - bean.getTime() >= SEND_TIMEOUT;
    }

    /** A receipt came back for a message still marked sending: it is sent now (state 2). */
    public static void updateSendStatus(ImChatBean bean) {
        if (bean.getState() == 0) {
            bean.setState(2);
        }
    }

    public static boolean isSendFailed(ImChatBean bean) {
        return isSendTimeout(bean);
    }

    /** A received audio message whose file ("path" of its content) is not on the device. */
    public static boolean needDownload(ImChatBean bean) {
        if (bean.isFromMine || TextUtils.isEmpty(bean.getContent())) {
            return false;
        }
        String path = JSON.parseObject(bean.getContent()).getString("path");
        return TextUtils.isEmpty(path) || !new File(path).exists();
    }

    /** A received audio message is read once played (state 4). */
    public static boolean isAudioRead(ImChatBean bean) {
        return bean.getState() == 4;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSrcId() {
        return this.srcId;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    public long getTargetId() {
        return this.targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public boolean getIsFromMine() {
        return this.isFromMine;
    }

    public void setIsFromMine(boolean isFromMine) {
        this.isFromMine = isFromMine;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getUnread() {
        return this.unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getLocalExtStr() {
        return this.localExt;
    }

    public void setLocalExt(String localExt) {
        this.localExt = localExt;
    }

    public boolean isNeedReceipt() {
        return needReceipt;
    }

    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt;
    }

    public int getTextChatType() {
        return textChatType;
    }

    // Other names the kit and the app read these fields by.

    public boolean isUnread() {
        return unread;
    }

    public boolean isSend() {
        return isFromMine;
    }

    public boolean isSelf() {
        return isFromMine;
    }

    public long getMsgId() {
        return id == null ? 0 : id;
    }

    public long getMsgSn() {
        return getMsgId();
    }

    public long getSn() {
        return getMsgId();
    }

    public void setMsgSn(long msgSn) {
        this.id = msgSn;
    }

    /** The peer of the conversation. */
    public long getUserId() {
        return targetId;
    }

    public long getSessionId() {
        return targetId;
    }

    public long getSenderId() {
        return isFromMine ? srcId : targetId;
    }

    public int getMsgState() {
        return state;
    }

    public void setMsgState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public String getAttachment() {
        return content;
    }

    public void setAttachment(String attachment) {
        this.content = attachment;
    }

    public String getAttachStr() {
        return content;
    }

    public boolean isImage() {
        return msgType == 1;
    }

    public boolean isVideo() {
        return msgType == 2;
    }

    public boolean isAudio() {
        return msgType == 3;
    }

    /** A message kept on this device only and never sent; the mark is "local" in localExt. */
    public boolean isLocal() {
        Map<String, String> ext = getLocalExt();
        return ext != null && Boolean.parseBoolean(ext.get("local"));
    }

    public void setLocal(boolean local) {
        Map<String, String> ext = getLocalExt();
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put("local", String.valueOf(local));
        localExt = new Gson().toJson(ext);
    }

    /** localExt is a JSON object of strings; null when there is none. */
    public Map<String, String> getLocalExt() {
        if (TextUtils.isEmpty(localExt)) {
            return null;
        }
        return new Gson().fromJson(localExt, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public Map<String, String> getExtraMap() {
        return getLocalExt();
    }

    public void setExtra(String extra) {
        this.localExt = extra;
    }

    public boolean isSameMsg(ImChatBean other) {
        return other != null && getMsgId() == other.getMsgId();
    }

    @Override
    public ImChatBean clone() {
        try {
            return (ImChatBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "ImChatBean{id=" + id + ", srcId=" + srcId + ", targetId=" + targetId + ", isFromMine=" + isFromMine
                + ", state=" + state + ", time=" + time + ", msgType=" + msgType + ", content=" + content
                + ", unread=" + unread + "}";
    }
}
