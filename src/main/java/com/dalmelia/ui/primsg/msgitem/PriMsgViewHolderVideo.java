/*
 * Shows a video message as a rounded thumbnail and opens PriMsgVideoPlayAct on tap. Both the
 * thumbnail and the playback path use the local file when its recorded path exists on disk and
 * fall back to the remote URL otherwise. The parsed VideoAttachment is kept on the holder between
 * bind and click.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.imuikit.R;
import com.dalmelia.ui.primsg.activity.PriMsgVideoPlayAct;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.VideoAttachment;
import com.joooonho.SelectableRoundedImageView;
import com.ralmero.baselib.base.GlideApp;

import java.io.File;

public class PriMsgViewHolderVideo extends PriMsgViewHolderBase {

  /**
   * Computed once per holder as 48% of the screen width, truncated, so a 1080 px screen gives 518.
   */
  private int width = (int) (ScreenUtils.getScreenWidth() * 0.48);

  public SelectableRoundedImageView thumbnail;
  public View progressCover;
  private ProgressBar progressBar;
  public TextView progressLabel;

  private VideoAttachment attachment;

  public PriMsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
  }

  @Override
  public int getContentResId() {
    return R.layout.pri_msg_item_video;
  }

  @Override
  public void inflateContentView() {
    thumbnail = (SelectableRoundedImageView) findViewById(R.id.message_item_thumb_thumbnail);
    progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
    progressCover = findViewById(R.id.message_item_thumb_progress_cover);
    progressLabel = (TextView) findViewById(R.id.message_item_thumb_progress_text);

    // Set once at inflation, not on every bind. Sent videos get the 2dp radius in the second
    // argument and received ones get it in the first, with 10dp on the other three corners.
    if (!isReceivedMessage()) {
      thumbnail.setCornerRadiiDP(10.0F, 2.0F, 10.0F, 10.0F);
    } else {
      thumbnail.setCornerRadiiDP(2.0F, 10.0F, 10.0F, 10.0F);
    }
  }

  @Override
  public void bindContentView() {
    // The attachment is parsed again on every bind and kept on the holder. Clicks reuse
    // it.
    String json = message.getAttachStr();
    attachment = new VideoAttachment(json);

    // prefer the local thumbnail, fall back to the remote one
    String url = attachment.getLocalThumbPath();
    // A recorded local path whose file no longer exists also falls back to the remote thumbnail
    // URL.
    if (!TextUtils.isEmpty(url)) {
      if (!new File(url).exists()) {
        url = attachment.getThumbUrl();
      }
    } else {
      url = attachment.getThumbUrl();
    }

    // The same gray is used for placeholder and error, so an empty or failing URL shows a plain
    // gray block.
    GlideApp.with(thumbnail).load(url).error(R.color.gray7).placeholder(R.color.gray7).into(thumbnail);
  }

  @Override
  public void onItemClick() {
    // Covers a click that arrives before any bind has parsed the attachment.
    if (attachment == null) {
      String json = message.getAttachStr();
      attachment = new VideoAttachment(json);
    }
    // prefer the local video file, fall back to the remote one
    String path = attachment.getLocalPath();
    if (!TextUtils.isEmpty(path)) {
      if (!new File(path).exists()) {
        path = attachment.getUrl();
      }
    } else {
      path = attachment.getUrl();
    }

    // When neither the local file nor the remote URL is available, a toast is shown and no player
    // starts.
    if (TextUtils.isEmpty(path)) {
      ToastUtils.showShort("视频地址无效");
      return;
    }
    PriMsgVideoPlayAct.start(context, path);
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
