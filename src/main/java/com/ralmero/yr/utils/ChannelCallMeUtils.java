package com.ralmero.yr.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralmero.baselib.entity.ChannelContentBean;

/**
 * The channel post through which a user asked a peer to call: kept per peer IM id, so the chat
 * with that peer knows it came from the channel.
 */
public class ChannelCallMeUtils {
    public static final String KEY_CALL_ME = "key_call_me_";

    public static void saveChannelContent(String imId, ChannelContentBean bean) {
        SPUtils.getInstance().put(KEY_CALL_ME + imId, GsonUtils.toJson(bean));
    }

    /**
     * null when no post was kept for the peer.
     */
    public static ChannelContentBean getCallMe(String imId) {
        String json = SPUtils.getInstance().getString(KEY_CALL_ME + imId, "");
        return json.isEmpty() ? null : GsonUtils.fromJson(json, ChannelContentBean.class);
    }
}
