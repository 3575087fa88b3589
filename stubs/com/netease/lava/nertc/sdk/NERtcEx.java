/*
 * Stand-in for NetEase NERTC's engine (the RTC SDK is a native media engine and service that is
 * not served): no media. Joining and leaving a channel, mute, camera, audio, speaker and the
 * video views succeed and the engine's callback hears of them on the main looper. The channels
 * live in this process: a user that another side of the call puts in the channel
 * (remoteJoin/remoteLeave, what the media service would report) is announced to the joined app.
 */
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shared static maps, locked on the class, hold each channel's member uids and a channel id
 * numbered from 1000 in creation order. joinChannel adds the caller, then posts onJoinChannel and,
 * for each uid already there, onUserJoined, onUserAudioStart and onUserVideoStart. remoteJoin and
 * remoteLeave change the same maps and tell the singleton's callback only while it sits in that
 * channel. leaveChannel and release both drop the local uid, but only leaveChannel posts
 * onLeaveChannel and clears subscriptions and views.
 */
public class NERtcEx extends NERtc {
    private static final NERtcEx INSTANCE = new NERtcEx();
    private static final Map<String, Set<Long>> channels = new HashMap<>();
    private static final Map<String, Long> channelIds = new HashMap<>();
    private static long nextChannelId = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private NERtcCallback callback;
    private NERtcParameters parameters;
    private NERtcVideoConfig videoConfig;
    private String channelName;
    private long uid;
    private boolean localVideoEnabled;
    private boolean localAudioEnabled = true;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean speakerphoneOn;
    private NERtcVideoView localView;
    private final Map<Long, NERtcVideoView> remoteViews = new HashMap<>();
    private final Set<Long> subscribedAudio = new LinkedHashSet<>();
    private final Set<Long> subscribedVideo = new LinkedHashSet<>();

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) throws Exception {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("context and callback are needed");
        }
        this.callback = callback;
    }

    @Override
    public void release() {
        synchronized (NERtcEx.class) {
            if (channelName != null && channels.containsKey(channelName)) {
                channels.get(channelName).remove(uid);
            }
        }
        channelName = null;
        callback = null;
    }

    @Override
    public void setParameters(NERtcParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config) {
        this.videoConfig = config;
        return 0;
    }

    /** Joins the channel under uid; 0 when the join was taken, the result comes in onJoinChannel. */
    public int joinChannel(String token, String channelName, long uid) {
        if (callback == null || channelName == null || channelName.isEmpty() || this.channelName != null) {
            return -1;
        }
        final Set<Long> others;
        final long channelId;
        synchronized (NERtcEx.class) {
            Set<Long> members = channels.get(channelName);
            if (members == null) {
                members = new LinkedHashSet<>();
                channels.put(channelName, members);
                channelIds.put(channelName, nextChannelId++);
            }
            others = new LinkedHashSet<>(members);
            members.add(uid);
            channelId = channelIds.get(channelName);
        }
        this.channelName = channelName;
        this.uid = uid;
        final NERtcCallback cb = callback;
        main.post(() -> {
            // Result and elapsed are always 0 here and the channel id comes from the local
            // counter, where the SDK reports the values its server gives.
            cb.onJoinChannel(0, channelId, 0, uid);
            for (long other : others) {
                announceJoined(cb, other);
            }
        });
        return 0;
    }

    @Override
    public int leaveChannel() {
        if (channelName == null) {
            return -1;
        }
        synchronized (NERtcEx.class) {
            Set<Long> members = channels.get(channelName);
            if (members != null) {
                members.remove(uid);
            }
        }
        channelName = null;
        subscribedAudio.clear();
        subscribedVideo.clear();
        remoteViews.clear();
        final NERtcCallback cb = callback;
        if (cb != null) {
            main.post(() -> cb.onLeaveChannel(0));
        }
        return 0;
    }

    /** Another side of the call joined channelName under uid: the joined app hears onUserJoined. */
    public static void remoteJoin(String channelName, long uid) {
        synchronized (NERtcEx.class) {
            Set<Long> members = channels.get(channelName);
            if (members == null) {
                members = new LinkedHashSet<>();
                channels.put(channelName, members);
                channelIds.put(channelName, nextChannelId++);
            }
            members.add(uid);
        }
        final NERtcCallback cb = INSTANCE.callback;
        if (cb != null && channelName.equals(INSTANCE.channelName)) {
            INSTANCE.main.post(() -> announceJoined(cb, uid));
        }
    }

    /** Another side of the call left channelName: the joined app hears onUserLeave. */
    public static void remoteLeave(String channelName, long uid, int reason) {
        boolean was;
        synchronized (NERtcEx.class) {
            Set<Long> members = channels.get(channelName);
            was = members != null && members.remove(uid);
        }
        final NERtcCallback cb = INSTANCE.callback;
        if (was && cb != null && channelName.equals(INSTANCE.channelName)) {
            INSTANCE.main.post(() -> cb.onUserLeave(uid, reason));
        }
    }

    private static void announceJoined(NERtcCallback cb, long other) {
        cb.onUserJoined(other);
        cb.onUserAudioStart(other);
        cb.onUserVideoStart(other, 0);
    }

    @Override
    public int setupLocalVideoCanvas(NERtcVideoView view) {
        localView = view;
        return 0;
    }

    @Override
    public int setupRemoteVideoCanvas(NERtcVideoView view, long uid) {
        remoteViews.put(uid, view);
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        localVideoEnabled = enable;
        return 0;
    }

    public int enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
        return 0;
    }

    public int muteLocalVideoStream(boolean mute) {
        localVideoMuted = mute;
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
        return 0;
    }

    public int startVideoPreview() {
        previewing = true;
        return 0;
    }

    public int stopVideoPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public int setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
        return 0;
    }

    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        if (subscribe) {
            subscribedAudio.add(uid);
        } else {
            subscribedAudio.remove(uid);
        }
        return 0;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        if (subscribe) {
            subscribedVideo.add(uid);
        } else {
            subscribedVideo.remove(uid);
        }
        return 0;
    }
}
