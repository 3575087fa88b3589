/*
 * Renders a chat-list row for an audio or video call record. bindContentView first checks that the
 * message has content. Then layoutByDirection styles the bubble, icon tint and text colour for
 * received or sent messages, and showState fills the status text from the call state. Each of
 * these two steps parses the message content on its own, through
 * PriMsgViewHolderFactory.getCustomData, into a fresh AVChatStateAttachment. inflateContentView
 * must have looked up the three views before binding, since both steps use them.
 */
package com.dalmelia.ui.primsg.attachment;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderBase;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.dalmelia.utils.MsgTimeUtils;

public class PriMsgViewHolderAVChat extends PriMsgViewHolderBase {
    public ImageView typeImage;
    public TextView stateText;
    public LinearLayout contentLayout;
    public PriMsgViewHolderAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    public final void showState() {
        if(TextUtils.isEmpty(message.getContent())){
            return;
        }
        AVChatStateAttachment attachment = new AVChatStateAttachment();
        attachment.applyJson(PriMsgViewHolderFactory.getCustomData(message.getContent()));

        // The text starts empty, so a state outside 0 to 3, or state 3 with zero duration, clears
        // the label.
        String string = "";
        switch (attachment.getState()) {
            case 0:
                string = context.getString(R.string.avchat_no_pick_up);
                break;
            case 1:
                // The wording for state 1 depends on direction: a received call uses
                // avchat_has_reject, and a call this side sent uses avchat_be_rejected.
                if (!message.isSend()) {
                    string = context.getString(R.string.avchat_has_reject);
                } else {
                    string = context.getString(R.string.avchat_be_rejected);
                }
                break;
            case 2:
                string = context.getString(R.string.avchat_cancel);
                break;
            case 3:
               long duration= attachment.getDuration();
               // A finished call with zero duration shows no text; any other duration is narrowed
               // to int and formatted by MsgTimeUtils.formatDuration.
               if(duration ==0){
                   break;
               }
               string = MsgTimeUtils.formatDuration((int)duration);
                break;
        }
        stateText.setText(string);
    }

    @Override
    public void bindContentView() {
        if(TextUtils.isEmpty(message.getContent())){
            return;
        }
        layoutByDirection();
        showState();
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_avchat;
    }

    @Override
    public void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
        stateText = (TextView) findViewById(R.id.message_item_avchat_state);
        contentLayout = (LinearLayout) findViewById(R.id.message_item_avchat_content);
    }

    public final void layoutByDirection() {
        if(TextUtils.isEmpty(message.getContent())){
            return;
        }
        AVChatStateAttachment attachment = new AVChatStateAttachment();
        attachment.applyJson(PriMsgViewHolderFactory.getCustomData(message.getContent()));
        if (isReceivedMessage()) {
            contentLayout.setBackgroundResource(R.drawable.shape_pri_msg_left);
            // Received rows clear the tint so the icon shows its own colours. The sent branch sets
            // a white tint, and without this reset that tint would stay in place when the same
            // holder binds a received message.
            typeImage.setImageTintList(null);
            // Call type 0 picks the audio icon; any other value gets the video icon.
            if (attachment.getCallType() == 0) {//语音
                typeImage.setImageResource(R.mipmap.avchat_type_audio);
            }else {
                typeImage.setImageResource(R.mipmap.avchat_type_video);
            }
            stateText.setTextColor(context.getResources().getColor(R.color.color_1E1E1E));

        } else {
            contentLayout.setBackgroundResource(R.drawable.shape_pri_msg_right);
            typeImage.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
            if (attachment.getCallType() == 0) {//语音
                typeImage.setImageResource(R.mipmap.avchat_type_audio);
            }else {
                typeImage.setImageResource(R.mipmap.avchat_type_video);
            }
            stateText.setTextColor(context.getResources().getColor(R.color.white));

        }
    }
}
