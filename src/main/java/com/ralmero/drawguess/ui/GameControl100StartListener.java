/*
 * Starts a game control request of type "100" once an AV chat may begin. If loadNertcSo succeeds,
 * it sends the attachment message to uid, records the channel type on the fragment and shows the
 * waiting dialog. Otherwise it hands the same work to GameControl100LoadCallback through a new
 * DownloadSoManager. The two paths must stay alike, because either one may run.
 */
package com.ralmero.drawguess.ui;

import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.GameControlAttachment;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.utils.SoLoadUtils;
import com.ralmero.baseres.receiver.DownloadSoManager;
import com.ralmero.baseres.utils.GameAvcahtUtils;

class GameControl100StartListener implements GameAvcahtUtils.StartAvChatListener {
    /**
     * These fields are public so that GameControl100LoadCallback can reach the fragment and dialog
     * text.
     */
    public final DrawGuessFg fragment;
    public final String dialogText;

    public GameControl100StartListener(DrawGuessFg fragment, String dialogText) {
        this.fragment = fragment;
        this.dialogText = dialogText;
    }

    @Override
    public void canStartAvChat(ChannelType type, String channelId, long uid, long targetUid, int extra) {
        if (SoLoadUtils.loadNertcSo(fragment.getActivity())) {
            GameControlAttachment attachment = new GameControlAttachment();
            attachment.setType("100");
            ChatHelper.sendMessage(ChatHelper.createCustomMessage(attachment.toJson(false), uid));
            fragment.setAvChatType(type.getValue());
            fragment.callShowWaitAVChatDialog(dialogText);
        } else {
            // A new manager is created for each call; the callback keeps this listener, uid and
            // type so the work can resume after the load.
            DownloadSoManager so = new DownloadSoManager();
            so.init(fragment.getActivity(), new GameControl100LoadCallback(this,  uid, type)
                    , 1);
            so.checkAndLoadSo();
        }
    }
}
