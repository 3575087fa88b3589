/*
 * Starts an in-game audio or video call once an AV chat may begin. If loadNertcSo succeeds, it
 * sets the type and requests the call at once through the fragment's OptActHelper. Otherwise it
 * creates a DownloadSoManager whose VideoCallSoLoadCallback does the same after the load, so both
 * paths must stay alike.
 */
package com.ralmero.drawguess.ui;

import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.utils.SoLoadUtils;
import com.ralmero.baseres.receiver.DownloadSoManager;
import com.ralmero.baseres.utils.GameAvcahtUtils;

class VideoCallStartListener implements GameAvcahtUtils.StartAvChatListener {
    public final DrawGuessFg fragment;
    public final String dialogText;

    public VideoCallStartListener(DrawGuessFg fragment, String dialogText) {
        this.fragment = fragment;
        this.dialogText = dialogText;
    }

    @Override
    public void canStartAvChat(ChannelType type, String channelId, long uid, long targetUid, int extra) {
        if (SoLoadUtils.loadNertcSo(fragment.getActivity())) {
            fragment.setAvChatType(type.getValue());
            if(fragment.getOptActHelper() != null){
                // A type equal to AUDIO's value is requested as AUDIO; any other value, such as
                // VIDEO's, is requested as VIDEO.
                fragment.getOptActHelper().requestVideoCallInGame(fragment.getAvChatType() == ChannelType.AUDIO.getValue()?ChannelType.AUDIO:ChannelType.VIDEO,channelId,uid,targetUid, extra);
                fragment.callShowWaitAVChatDialog(dialogText);
            }

        } else {
            // The callback captures every argument, because the call request is made only after
            // the load finishes.
            DownloadSoManager so = new DownloadSoManager();
            so.init(fragment.getActivity(), new VideoCallSoLoadCallback(this, type, channelId, uid, targetUid, extra)
                    , 1);
            so.checkAndLoadSo();
        }
    }
}
