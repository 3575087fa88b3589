/*
 * Background service that keeps a call delegate registered with the NERTCVideoCall instance while
 * it runs. start and stop wrap startService and stopService, onCreate adds the delegate and
 * onDestroy removes it. Of the delegate's callbacks only onInvitedByUser acts: it opens the
 * incoming-call screen with the invite. All the other callbacks are empty.
 */
package com.netease.nim.avchatkit2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.netease.nim.avchatkit2.model.NERTCCallingDelegate;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.model.bean.ControlBean;
import com.netease.nim.avchatkit2.ui.activity.AVChatIncomingCallActivity2;
import com.ralmero.avchatbiz.msg.entity.CallOverBean;
import com.ralmero.avchatbiz.msg.entity.InviteParam;

/**
 * Runs while the home screen is up and listens for calls: an invite that the call engine accepts
 * as pending (it answers busy itself while another call is on) opens the incoming-call screen.
 */
public class CallService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, CallService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CallService.class));
    }

    /**
     * Kept in a field, so the same instance is passed to addDelegate and to removeDelegate.
     */
    private final NERTCCallingDelegate delegate = new NERTCCallingDelegate() {
        @Override
        public void onInvitedByUser(InviteParam inviteParam) {
            // Passes the service as context, together with the invite and the
            // FROM_BROADCASTRECEIVER source constant.
            AVChatIncomingCallActivity2.incomingCall(CallService.this, inviteParam, AVChatIncomingCallActivity2.FROM_BROADCASTRECEIVER);
        }

        // This and the callbacks below it do nothing in this service.
        @Override
        public void afterHangup(int time) {
        }

        @Override
        public void onUserBusy(long uid) {
        }

        @Override
        public void onRejectByUserId(long uid) {
        }

        @Override
        public void onCancelByUserId(long uid) {
        }

        @Override
        public void onUserEnter(long uid) {
        }

        @Override
        public void onUserHangup(long uid) {
        }

        @Override
        public void onCallOverNotify(CallOverBean overBean) {
        }

        @Override
        public void onAudioAvailable(long uid, boolean mute) {
        }

        @Override
        public void onCameraAvailable(long uid, boolean mute) {
        }

        @Override
        public void timeOut(int reason) {
        }

        @Override
        public void onError(int code, String errorMsg) {
        }

        @Override
        public void onControlCommand(ControlBean bean) {
        }

        @Override
        public void onLeaveChannel(int status) {
        }

        @Override
        public void onJoinChannel(int status, long cId, long uid) {
        }

        @Override
        public void onLogout(int status) {
        }
    };

    private NERTCVideoCall videoCall;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is obtained once per service creation and kept so that onDestroy can detach
        // from it.
        videoCall = NERTCVideoCall.sharedInstance(this);
        videoCall.addDelegate(delegate);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate never assigned videoCall.
        if (videoCall != null) {
            videoCall.removeDelegate(delegate);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
