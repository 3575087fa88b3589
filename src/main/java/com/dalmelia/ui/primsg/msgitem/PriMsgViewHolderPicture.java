/*
 * Shows a picture message whose content string is itself the image URL, loaded with Glide into a
 * rounded thumbnail. The corner shape is chosen once in inflateContentView from the message
 * direction. A click opens the preview screen with that same URL.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.example.imuikit.R;
import com.dalmelia.ui.primsg.activity.PriMsgPreviewPicAct;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.joooonho.SelectableRoundedImageView;
import com.ralmero.baselib.base.GlideApp;

/**
 * A message item representing a picture message.
 */
public class PriMsgViewHolderPicture extends PriMsgViewHolderBase {
    /**
     * 48% of the screen width, truncated to an int; for example, 1080px gives 518.4, stored as
     * 518.
     */
    private int width;
    private SelectableRoundedImageView thumbnail;
    private ProgressBar progressBar;
    private View progressCover;
    private TextView progressLabel;
    public PriMsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        width = (int) (ScreenUtils.getScreenWidth() * 0.48);
    }


    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_picture;
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }

    @Override
    public void inflateContentView() {
        thumbnail = (SelectableRoundedImageView) findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) findViewById(R.id.message_item_thumb_progress_text);
        // Sent and received bubbles differ only in which corner gets 2dp: the second value for
        // sent, the first for received. The rest are 10dp.
        if (!isReceivedMessage()) {
            thumbnail.setCornerRadiiDP(10,2,10,10);
        }else {
            thumbnail.setCornerRadiiDP(2,10,10,10);
        }

    }

    @Override
    public void bindContentView() {
        String picUrl = message.getContent();
        // The same drawable serves as placeholder and error image, so a picture still loading
        // looks the same as one that failed.
        GlideApp.with(thumbnail).load(picUrl).error(R.drawable.shape_pic_error)
                .placeholder(R.drawable.shape_pic_error)
                .into(thumbnail);
    }

    @Override
    public void onItemClick() {
        // 预览图片
        PriMsgPreviewPicAct.start(context,message.getContent());
    }
}
