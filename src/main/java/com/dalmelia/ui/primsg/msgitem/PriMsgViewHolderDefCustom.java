/*
 * Fallback message row. It inflates the text-message layout, finds the body text view and shows a
 * fixed unknown-type string instead of the message content.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.widget.TextView;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 未识别类型的消息：显示一句提示
 */
public class PriMsgViewHolderDefCustom extends PriMsgViewHolderBase {

    public TextView bodyTextView;

    /**
     * This public single-adapter constructor is the one the multi-type adapter looks up
     * reflectively.
     */
    public PriMsgViewHolderDefCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_text;
    }

    @Override
    public void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    public void bindContentView() {
        bodyTextView.setText(R.string.pri_msg_unknown_type);
    }
}
