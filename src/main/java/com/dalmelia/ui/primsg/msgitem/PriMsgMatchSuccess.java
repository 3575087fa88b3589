/*
 * Message row that supplies a fixed content layout and asks the base holder to place it as a
 * middle item with no head image; it looks up no views and binds nothing, so the layout shows
 * exactly as inflated.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;

public class PriMsgMatchSuccess extends PriMsgViewHolderBase {
    private ImageView ivGiftIcon;
    private AppCompatButton btnSend;

    public PriMsgMatchSuccess(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isShowHeadImage() {
        return false;
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_match_success;
    }

    @Override
    public void inflateContentView() {
    }

    @Override
    public void bindContentView() {
    }
}
