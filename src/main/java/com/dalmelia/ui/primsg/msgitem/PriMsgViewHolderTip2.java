/*
 * Shows a dismissible tip as a middle item. The CustomTip2Attachment tip is rendered with MoonUtil
 * emoji formatting and tappable links, and a close icon hides the whole rl_tip container.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.CustomTip2Attachment;
import com.dalmelia.utils.MoonUtil;

/**
 * tips2提醒
 */
public class PriMsgViewHolderTip2 extends PriMsgViewHolderBase {
    public TextView tv_tip;
    public ImageView ic_tip_close;
    public RelativeLayout rl_tip;

    public PriMsgViewHolderTip2(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_custom_tip2;
    }

    @Override
    public void inflateContentView() {
        tv_tip = view.findViewById(R.id.tv_tip);
        ic_tip_close = view.findViewById(R.id.ic_tip_close);
        rl_tip = view.findViewById(R.id.rl_tip);
    }

    @Override
    public void bindContentView() {
        final String text = message.getAttachStr();

        CustomTip2Attachment attachment = new CustomTip2Attachment(text);

        final String tip = attachment.getTip();
        // With a null or empty tip, tv_tip is not written, so it keeps whatever text it already
        // held.
        if (!TextUtils.isEmpty(tip)) handleTextNotification(tip);

        // Made visible again on every bind because closing only sets GONE on the view and is not
        // stored anywhere. A rebound or recycled holder therefore shows the tip again.
        rl_tip.setVisibility(View.VISIBLE);
        ic_tip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_tip.setVisibility(View.GONE);
            }
        });
    }

    private void handleTextNotification(String text) {
        MoonUtil.setEmojiTipText(context, tv_tip, text, 0);

        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
