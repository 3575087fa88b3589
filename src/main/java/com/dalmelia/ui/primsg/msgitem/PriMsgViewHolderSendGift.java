/*
 * Shows a gift message: JSON content is parsed into a SendGiftAttachment, whose name fills a line
 * of text and whose icon is loaded with Glide. The wording and the bubble background depend on
 * whether the message was received or sent. Clicking the item does nothing.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.SendGiftAttachment;
import com.ralmero.baselib.base.GlideApp;

import java.util.HashMap;
import java.util.Map;

public class PriMsgViewHolderSendGift extends PriMsgViewHolderBase {

    private final String TAG = getClass().getSimpleName();
    private boolean canClick = true;
    private boolean canAccept = true;

    private AlertDialog dialogStatus0;
    private ImageView imageview_gift_icon;
    private RelativeLayout rl_container;
    private TextView textview_content;
    private Map<String, Boolean> statusMap = new HashMap<>();

    public PriMsgViewHolderSendGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private void layoutDirection() {
        if (isReceivedMessage()) {
            rl_container.setBackgroundResource(R.drawable.shape_gift_bg_left);
        } else {
            rl_container.setBackgroundResource(R.drawable.shape_gift_bg_right);
        }
    }


    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_send_gift;
    }

    @Override
    public void inflateContentView() {
        rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
        textview_content = (TextView) view.findViewById(R.id.message_item_content_text);
        imageview_gift_icon = (ImageView) view.findViewById(R.id.message_item_img);
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }

    /**
     * Gift items do not react to clicks.
     */
    @Override
    public void onItemClick() {
    }

    @Override
    public void bindContentView() {
        String json = message.getContent();
        SendGiftAttachment attachment = new SendGiftAttachment(json);
        // Received gifts read "送你" plus the name and sent ones "送出" plus the name; for example, a
        // received gift named Rose shows "送你 Rose".
        if (isReceivedMessage()) {
            textview_content.setText("送你 " + attachment.getName());
        } else {
            textview_content.setText("送出 " + attachment.getName());
        }
        GlideApp.with(context).load(attachment.getIcon()).into(imageview_gift_icon);
        // The background is chosen after the text and icon are set, from the same received or sent
        // check.
        layoutDirection();
    }
}
