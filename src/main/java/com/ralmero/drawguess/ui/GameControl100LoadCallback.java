/*
 * Callback that runs after DownloadSoManager finishes loading the native library for
 * GameControl100StartListener. On success it repeats the listener's direct path: it sends a custom
 * message with a GameControlAttachment of type "100" to uid, sets the fragment's AV chat type,
 * then shows the waiting dialog with the listener's text. On failure it only shows a toast.
 */
package com.ralmero.drawguess.ui;

import com.blankj.utilcode.util.ToastUtils;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.GameControlAttachment;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baseres.receiver.DownloadSoManager;

/**
 * so 加载完成时执行
 */
class GameControl100LoadCallback implements DownloadSoManager.LoadSoCallback {

    /**
     * The listener supplies the fragment and the dialog text; uid and type are captured from
     * canStartAvChat because the load finishes later.
     */
    private GameControl100StartListener listener;
    private long uid;
    private ChannelType type;

    public GameControl100LoadCallback(GameControl100StartListener listener, long uid, ChannelType type) {
        this.listener = listener;
        this.uid = uid;
        this.type = type;
    }

    @Override
    public void onLoadFailed(int reason) {
        ToastUtils.showShort("视频通话组件加载失败，请重试...");
    }

    @Override
    public void onLoadSucceed(int reason) {
        // The load completes later, so the fragment may have lost its activity by then; in that
        // case nothing is sent or shown.
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing()) {
            return;
        }

        GameControlAttachment attachment = new GameControlAttachment();
        attachment.setType("100");
        ChatHelper.sendMessage(ChatHelper.createCustomMessage(attachment.toJson(false), uid));
        listener.fragment.setAvChatType(type.getValue());
        listener.fragment.callShowWaitAVChatDialog(listener.dialogText);
    }
}
