/*
 * Shows a shopping notice as a middle item. The tip from the ShoppingTipAttachment is rendered
 * through MoonUtil's emoji tip formatting, with links made tappable.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.ShoppingTipAttachment;
import com.dalmelia.utils.MoonUtil;

/**
 * 购物通知
 */
public class PriMsgViewHolderShoppingTip extends PriMsgViewHolderBase {
    public TextView notificationTextView;

    public PriMsgViewHolderShoppingTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_shopping_tip;
    }

    @Override
    public void inflateContentView() {
        notificationTextView = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        final String text = message.getAttachStr();

        ShoppingTipAttachment attachment = new ShoppingTipAttachment(text);

        final String tip = attachment.getTip();
        // A null or empty tip is replaced by a fixed placeholder, so the label is never blank.
        handleTextNotification(TextUtils.isEmpty(tip) ? "未知通知提醒" : tip);
    }

    private void handleTextNotification(String text) {
        MoonUtil.setEmojiTipText(context, notificationTextView, text, 0);

        // Set after the text so link spans in the formatted tip react to taps.
        notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
