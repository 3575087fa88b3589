/*
 * Shows a command custom message: CustomAttachParser turns the attachment into a
 * CommandAttachment, whose content is shown in quotation marks inside a container whose background
 * follows the message direction.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.CustomAttachParser;
import com.dalmelia.ui.primsg.attachment.CommandAttachment;

public class PriMsgViewHolderCommand extends PriMsgViewHolderBase{
    private  TextView textview_content;
    private LinearLayout ll_container;
    private boolean canClick=true;

    public PriMsgViewHolderCommand(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);

    }

    @Override
    public int getContentResId() {
        return R.layout.pri_message_item_command;
    }

    @Override
    public void inflateContentView() {
        ll_container=view.findViewById(R.id.ll_container);
        textview_content=view.findViewById(R.id.message_item_content_text);

    }

    @Override
    public void bindContentView() {
        // The cast expects the parser to return a CommandAttachment; the factory sends custom type
        // 9 here. Content hi shows as “hi”.
        CommandAttachment attachment=(CommandAttachment) CustomAttachParser.parseAttachment(message.getAttachment());
        textview_content.setText("“"+attachment.getContent()+"”");
        layoutDirection();
    }

    /**
     * The inner container carries the direction shape, because leftBackground and rightBackground
     * return 0, so setContent removes the content container's own background.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            ll_container.setBackgroundResource(R.drawable.white_bg_shape_left);
        } else {
            ll_container.setBackgroundResource(R.drawable.white_bg_shape_right);
        }
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
    }
    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }
}
