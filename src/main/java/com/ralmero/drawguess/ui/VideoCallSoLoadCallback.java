/*
 * Callback for VideoCallStartListener that runs after the native library loads. It stores every
 * canStartAvChat argument. On success it sets the fragment's AV chat type, asks the fragment's
 * OptActHelper to request an in-game call and shows the waiting dialog; on failure it only shows a
 * toast.
 */
package com.ralmero.drawguess.ui;

import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baseres.receiver.DownloadSoManager;

/**
 * so 加载完成时执行
 */
class VideoCallSoLoadCallback implements DownloadSoManager.LoadSoCallback{

    /**
     * The call arguments are held here because the request is only made once the load completes.
     */
    private VideoCallStartListener listener;
    private int extra;
    private String channelId;
    private ChannelType type;
    private long uid;
    private long targetUid;

    public VideoCallSoLoadCallback(VideoCallStartListener listener, ChannelType type, String channelId, long uid, long targetUid, int extra) {
        this.listener = listener;
        this.type = type;
        this.channelId = channelId;
        this.uid = uid;
        this.targetUid = targetUid;
        this.extra = extra;
    }

    @Override
    public void onLoadFailed(int reason) {
        ToastUtils.showShort("视频通话组件加载失败，请重试...");
    }

    @Override
    public void onLoadSucceed(int reason) {
        // If the fragment's activity is gone or finishing, no type is set and no call is
        // requested.
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing()) {
            return;
        }
        listener.fragment.setAvChatType(type.getValue());
        // The type is written to the fragment and read back: AUDIO's value selects AUDIO and any
        // other value becomes VIDEO, so every non-audio type is requested as a video call.
        if(listener.fragment.getOptActHelper() != null){
            listener.fragment.getOptActHelper().requestVideoCallInGame(listener.fragment.getAvChatType() == ChannelType.AUDIO.getValue()?ChannelType.AUDIO:ChannelType.VIDEO,channelId,uid,targetUid, extra);
            // With no OptActHelper the type is still set, but no call is requested and no dialog
            // is shown.
            listener.fragment.callShowWaitAVChatDialog(listener.dialogText);
        }

    }
}
