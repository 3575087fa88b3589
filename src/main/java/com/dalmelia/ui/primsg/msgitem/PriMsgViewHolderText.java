/*
 * Shows a plain text bubble. The message content goes through MoonUtil emoji formatting with
 * tappable links, and text color and bubble drawable switch on whether the current user sent the
 * message.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.utils.MoonUtil;

public class PriMsgViewHolderText extends PriMsgViewHolderBase {

  public TextView bodyTextView;

  public PriMsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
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
  public int getContentResId() {
    return R.layout.pri_msg_item_text;
  }

  @Override
  public void inflateContentView() {
    bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
  }

  @Override
  public void bindContentView() {
    layoutDirection();

    // A tap on the body goes to onItemClick, and a long press goes to the shared
    // longClickListener.
    bodyTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onItemClick();
      }
    });

    MoonUtil.setEmojiText(context, bodyTextView, getDisplayText(), 0);
    bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    bodyTextView.setOnLongClickListener(longClickListener);
  }

  /**
   * Public and overridable, so a subclass can show text other than the raw content through the
   * same formatting.
   */
  public String getDisplayText() {
    return message.getContent();
  }

  // 现实气泡上
  private void layoutDirection() {
    // The link color is the same dark color on both sides. Each branch below sets both text color
    // and background so a recycled view never keeps the other side's look.
    bodyTextView.setLinkTextColor(context.getResources().getColor(R.color.color_1E1E1E));
    if (message.isSelf()) {
      // 我发的
      bodyTextView.setTextColor(context.getResources().getColor(R.color.white));
      bodyTextView.setBackgroundResource(R.drawable.shape_pri_msg_right);
    } else {
      bodyTextView.setTextColor(context.getResources().getColor(R.color.color_1E1E1E));
      bodyTextView.setBackgroundResource(R.drawable.shape_pri_msg_left);
    }
  }
}
