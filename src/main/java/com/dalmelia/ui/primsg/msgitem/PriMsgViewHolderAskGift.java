/*
 * Message row that reads a gift description from the message's JSON content, shows the gift icon
 * and wires a send button. Pressing the button posts a SendAskGiftEvent on the default EventBus
 * carrying the fields parsed at bind time. inflateContentView has to run before bindContentView,
 * because binding writes to the views it looks up. Both background overrides return 0.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.imuikit.R;
import com.dalmelia.ui.event.SendAskGiftEvent;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralmero.baselib.base.GlideApp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PriMsgViewHolderAskGift extends PriMsgViewHolderBase {
    private ImageView ivGiftIcon;
    private AppCompatButton btnSend;


    public PriMsgViewHolderAskGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * The content is expected to look like {"data": {...}}; if "data" is absent, optJSONObject
     * returns null, the first optString throws, and the catch below leaves the views as they were.
     */
    @Override
    public void bindContentView() {
        String content = message.getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.optJSONObject("data");
            // optString yields "" and optInt yields 0 for missing keys, so an incomplete payload
            // still produces an event, only with empty fields. PropAmount is kept as a string
            // while PropPrice is an int.
            String anim = data.optString("PropAnim");
            String icon = data.optString("PropIcon");
            String propId = data.optString("PropId");
            String propName = data.optString("PropName");
            int propPrice = data.optInt("PropPrice");
            String propAmount = data.optString("PropAmount");
            // gray7 serves as both placeholder and error image, so a slow or failed load shows the
            // same flat colour.
            if (!TextUtils.isEmpty(icon)) {
                GlideApp.with(ivGiftIcon)
                        .load(icon)
                        .error(R.color.gray7)
                        .placeholder(R.color.gray7)
                        .into(ivGiftIcon);
            } else {
                // Clearing cancels any load still pending from an earlier bind of this recycled
                // row, so a previous gift's icon cannot land here after the drawable is emptied.
                GlideApp.with(ivGiftIcon).clear(ivGiftIcon);
                ivGiftIcon.setImageDrawable(null);
            }
            // The listener is replaced on every bind and captures this message's values, so a
            // recycled row always sends the gift it currently shows.
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendAskGiftEvent sendAskGiftEvent = new SendAskGiftEvent();
                    sendAskGiftEvent.setPropAnim(anim);
                    sendAskGiftEvent.setPropIcon(icon);
                    sendAskGiftEvent.setPropId(propId);
                    sendAskGiftEvent.setPropName(propName);
                    sendAskGiftEvent.setPropPrice(propPrice);
                    sendAskGiftEvent.setPropAmount(propAmount);
                    EventBus.getDefault().post(sendAskGiftEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        return R.layout.pri_msg_item_ask_gift;
    }

    @Override
    public void inflateContentView() {
        // Both ids must exist in pri_msg_item_ask_gift; a missing one leaves a null field and
        // bindContentView fails inside its try.
        ivGiftIcon = (ImageView) view.findViewById(R.id.message_item_img);
        btnSend = (AppCompatButton) view.findViewById(R.id.btnSend);
    }
}
