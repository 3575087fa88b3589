/*
 * Shows a date card custom message: the attachment JSON is read into a DateAttachment, whose meet
 * content and content fill two text views, and the title background is chosen by whether the
 * message was sent.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.DateAttachment;

/**
 * 约会卡片
 */
public class PriMsgViewHolderDate extends PriMsgViewHolderBase {

    private TextView tv_title,tv_date_type,tv_date_content,tv_date_time;

    public PriMsgViewHolderDate(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_date;
    }

    @Override
    public void inflateContentView() {
        tv_title = findViewById(R.id.tv_title);
        tv_date_type = findViewById(R.id.tv_date_type);
        tv_date_content=findViewById(R.id.tv_date_content);

    }




    @Override
    public void bindContentView() {
        // With an empty attachment the method returns before touching any view, so the texts and
        // title background keep what the row last showed.
        if (TextUtils.isEmpty(message.getAttachment()))
            return;
        layoutDirection();
        String attachment = message.getAttachment();
        DateAttachment dateAttachment = new DateAttachment(attachment);
        tv_date_type.setText(dateAttachment.getMeetContent());
        tv_date_content.setText(dateAttachment.getContent());

    }

    private void layoutDirection() {
        // Uses isSend directly: sent cards get the right title shape, received ones the left.
        if (message.isSend()) {
            tv_title.setBackgroundResource(R.drawable.shape_msg_date_top_bg_right);
        } else {
            tv_title.setBackgroundResource(R.drawable.shape_msg_date_top_bg_left);
        }
    }

    @Override
    public int leftBackground() {
        // 0 makes setContent clear the content container background, so the direction only shows
        // through the title background set in layoutDirection.
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }

    @Override
    public void onItemClick() {
        super.onItemClick();

    }
}
