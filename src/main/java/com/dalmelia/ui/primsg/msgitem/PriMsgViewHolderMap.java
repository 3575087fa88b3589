/*
 * Renders a location message: the message content is JSON parsed into a MapAttachment, whose title
 * and content fill the two text views and whose image is loaded into the rounded map view. The
 * bubble background and the rounded corner of the map image depend on whether the message was sent
 * or received. Clicking re-parses the same JSON and hands latitude, longitude, title and content
 * to the registered location provider. inflateContentView must run before bindContentView, because
 * it looks up the views and computes the corner radius that layoutDirection uses.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.example.imuikit.R;
import com.dalmelia.impl.ImUIKitImpl;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.MapAttachment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;

import java.io.File;

/**
 * ⓛ描述: 地图
 */
public class PriMsgViewHolderMap extends PriMsgViewHolderBase {

    private TextView tv_content;
    private TextView tv_title;
    private ImageView iv_bg;
    private RoundedImageView iv_map;

    /**
     * Corner radius in pixels, set once in inflateContentView from 20dp; for example, at a density
     * of 3 it becomes 60px.
     */
    private int radius;

    public PriMsgViewHolderMap(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Only one corner of the map image is rounded: the third argument for sent messages and the
     * fourth for received ones. All other corners are 0.
     */
    private void layoutDirection() {
        if (message.isSend()) {
            iv_bg.setBackgroundResource(R.drawable.shape_msg_date_right);
            iv_map.setCornerRadius(0,0,radius, 0);
        } else {
            iv_bg.setBackgroundResource(R.drawable.shape_pri_msg_left);
            iv_map.setCornerRadius(0, 0, 0, radius);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_map;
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
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_map = (RoundedImageView) findViewById(R.id.iv_map);
        radius = SizeUtils.dp2px(20);
    }

    @Override
    public void bindContentView() {
        // Empty content returns before layoutDirection, so no view is touched at all for such a
        // message.
        if (TextUtils.isEmpty(message.getContent())) {
           return;
        }

        layoutDirection();
        String json = message.getContent();
        final MapAttachment attachment = new MapAttachment(json);
        tv_title.setText(attachment.getTitle());
        tv_content.setText(attachment.getContent());
        // A non-empty local file path takes precedence; otherwise the map-shot value from the
        // attachment is handed to Glide as the image source.
        if (!TextUtils.isEmpty(attachment.getPath())) {
            GlideApp.with(context).load(new File(attachment.getPath())).into(iv_map);
        }else {
            GlideApp.with(context).load(attachment.getMapShot()).into(iv_map);
        }

    }

    @Override
    public void onItemClick() {
        // With no location provider registered, a click does nothing; the attachment is parsed
        // again here rather than kept from bind.
        if (ImUIKitImpl.getLocationProvider() != null) {
            MapAttachment attachment = new MapAttachment(message.getContent());
            ImUIKitImpl.getLocationProvider().openMap(context, attachment.getLatitude(), attachment.getLongitude(), attachment.getTitle(), attachment.getContent());
        }
    }
}
