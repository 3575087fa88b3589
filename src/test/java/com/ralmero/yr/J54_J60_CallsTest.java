package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.activity.UserDetailAct;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pb_msg_call_scene.CallScene;

/** J54–J60: calls placed, received, matched, rated and counted through the app's screens and both local servers. */
@RunWith(RobolectricTestRunner.class)
public class J54_J60_CallsTest {
    private AppRig rig;
    private Store.User me;
    private Store.User her;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        me = rig.user("13900005401", 1);
        her = rig.user("13900005402", 2);
        her.identityAuth = 2;
        her.videoAuth = 2;
        her.videoPrice = 20;
        her.audioPrice = 10;
        shadowOf(rig.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        NERTCVideoCall.destroySharedInstance();
        rig.close();
    }

    /** Test code alone sets the paid state: VIP for an hour and a diamond balance, as the "me" tab stores them. */
    private void pay(long diamonds) {
        me.vip = true;
        me.diamond = diamonds;
        AppCache.setVipTimeLeft(3600);
        UserManager.setDiamond(diamonds);
    }

    /** The shown dialog whose content (tv_content) reads so, or null. */
    static Dialog dialogWith(String content) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(R.id.tv_content) : null;
            if (text != null && content.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void J54_videoCallFromProfile_gatedByVip_ringsThePeerThroughTheImServer() throws Exception {
        HomeActivity home = rig.login(me);
        try (LocalIm.Peer peer = rig.peer(her)) {
            UserDetailAct.startByUid(home, her.uid);
            UserDetailAct profile = rig.next(UserDetailAct.class);
            AppRig.idleUntil("the profile did not load", () -> profile.dataLoaded);

            profile.findViewById(R.id.iv_start_video).performClick();
            AppRig.idleUntil("no VIP gate", () -> dialogWith("领取VIP才能音视频哦") != null);
            dialogWith("领取VIP才能音视频哦").dismiss();

            pay(100);
            profile.findViewById(R.id.iv_start_video).performClick();
            AVChatOutgoingCallActivity2 call = rig.next(AVChatOutgoingCallActivity2.class);
            CallScene.CallInviteNotify invite = CallScene.CallInviteNotify.parseFrom(
                    peer.next(CallScene.CallInviteNotify.getDescriptor().getFullName()).getPbData());
            assertEquals(me.imId, invite.getCallerId());
            assertEquals(CallScene.CALL_TYPE.CALL_TYPE_VIDEO, invite.getCallType());
            assertEquals(her.imId, call.getReceiverImId());
        }
    }
}
