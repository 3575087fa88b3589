/*
 * Stand-in for NetEase NERTC's engine entry (the RTC SDK is a native media engine and service
 * that is not served): the members the app calls; getInstance() is the NERtcEx engine.
 */
package com.netease.lava.nertc.sdk;

import android.content.Context;

import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public abstract class NERtc {

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    public abstract void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) throws Exception;

    public abstract void release();

    public abstract void setParameters(NERtcParameters parameters);

    public abstract int setLocalVideoConfig(NERtcVideoConfig config);

    public abstract int leaveChannel();

    public abstract int setupLocalVideoCanvas(NERtcVideoView view);

    public abstract int setupRemoteVideoCanvas(NERtcVideoView view, long uid);
}
