/*
 * Serializable invitation request carrying a channel name, the invitee account id, a request id,
 * optional custom info, an offline-call flag and a channel type. The nested Builder takes the
 * three required strings in its constructor and the optional values through chained calls, and
 * build() rejects any required string that is empty. The public constructor and the setters skip
 * that check, so an instance made or changed through them can hold null or empty values. toString
 * renders every field and quotes the string ones.
 */
package com.ralmero.avchatbiz.msg.entity;

import android.text.TextUtils;

import com.ralmero.avchatbiz.msg.constant.ChannelType;

import java.io.Serializable;

/**
 * 领域模型 - InviteParam
 */
public class InviteParam implements Serializable {
    /**
     * Required: Builder.build() refuses a null or empty value here.
     */
    private String channelName;
    /**
     * 被邀请人IMid
     */
    private String accountId;
    /**
     * 呼叫业务方关联号
     */
    private String requestId;
    /**
     * 呼叫业务方自定义信息
     */
    private String customInfo;
    /**
     * 离线呼叫开关 默认关闭
     */
    private boolean offlineEnabled = false;
    /**
     * 是否是音视频通话
     */
    private ChannelType channelType;

    /**
     * Assigns every field as given with no checks; of the shown paths, only Builder.build()
     * rejects empty required values.
     */
    public InviteParam(String channelName, String accountId, String requestId, String customInfo, boolean offlineEnabled, ChannelType channelType) {
        this.channelName = channelName;
        this.accountId = accountId;
        this.requestId = requestId;
        this.customInfo = customInfo;
        this.offlineEnabled = offlineEnabled;
        this.channelType = channelType;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "InviteParam{" +
                "channelName='" + channelName + '\'' +
                ", accountId='" + accountId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", customInfo='" + customInfo + '\'' +
                ", offlineEnabled=" + offlineEnabled +
                ", channelType=" + channelType +
                '}';
    }

    /**
     * Defaults match the outer class: offlineEnabled is false, and channelType and customInfo stay
     * null unless their chained setters run.
     */
    public static class Builder {
        private String channelName;
        private String accountId;
        private String requestId;
        private String customInfo;
        private boolean offlineEnabled = false;
        private ChannelType channelType;

        public Builder(String channelName, String accountId, String requestId) {
            this.channelName = channelName;
            this.accountId = accountId;
            this.requestId = requestId;
        }

        public InviteParam build() {
            // TextUtils.isEmpty counts both null and "" as empty, so for example new
            // Builder("room1", "", "r1").build() throws IllegalArgumentException.
            if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(accountId) || TextUtils.isEmpty(requestId)) {
                throw new IllegalArgumentException("InviteParamBuilder  illegal , (channelId , accountId , requestId) parameters must not null");
            }
            // Optional values need not be set; a null customInfo or channelType is passed on
            // unchanged.
            return new InviteParam(channelName, accountId, requestId, customInfo, offlineEnabled, channelType);
        }


        /**
         * Each chained setter returns this same builder, so the optional calls can come in any
         * order before build().
         */
        public Builder channelType(ChannelType channelType) {
            this.channelType = channelType;
            return this;
        }

        public Builder customInfo(String customInfo) {
            this.customInfo = customInfo;
            return this;
        }

        public Builder offlineEnabled(boolean offlineEnabled) {
            this.offlineEnabled = offlineEnabled;
            return this;
        }
    }
}
