/*
 * Binds chat-coin packages to item_chat_coin cards: a selection background, a discount tag, the
 * coin count, the promotional price, the struck-through original price, activity hints and an
 * optional phone-credit bonus. Prices arrive as integers in hundredths and are formatted by
 * getShowPrice.
 */
package com.ralmero.yr.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.entity.ChatCoinConfigBean;
import com.ralmero.yr.R;

import org.jetbrains.annotations.NotNull;

public class ChatCoinAdapter extends BaseQuickAdapter<ChatCoinConfigBean.ChatCoinItemBean, BaseViewHolder> {
    public ChatCoinAdapter() {
        super(R.layout.item_chat_coin);
    }

    /**
     * Drops the decimal when the price is whole. For example, 2000 gives 20.0 == 20, so "20",
     * while 1990 gives 19.9 against 19, so "19.9".
     */
    public final String getShowPrice(int price) {
        float p = price / 100f;
        int p1 = price / 100;
        if (p == p1) {
            return p1 + "";
        }
        return p + "";
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ChatCoinConfigBean.ChatCoinItemBean item) {
        helper.setGone(R.id.view_selected_bg, !item.isSelected());
        helper.setGone(R.id.tv_recommend, !item.isDiscount());
        helper.setText(R.id.tv_count, item.getChatCoinCount() + "聊币");
        helper.setText(R.id.tv_price, getShowPrice(item.getPromotionPrice()));
        TextView tv = helper.getView(R.id.tv_old_price);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv.setText(String.format("原价: ¥%s", getShowPrice(item.getPrice())));
        // A zero original price hides the struck-through line but keeps its space (invisible, not
        // gone).
        helper.setVisible(R.id.tv_old_price, item.getPrice() != 0);


        helper.setVisible(R.id.tv_huodong_end_hint, item.isActivity());
        helper.setVisible(R.id.iv_huodong_bg, item.isActivity());
        helper.setVisible(R.id.tv_hint1, item.isActivity());
        helper.setVisible(R.id.tv_hint2, item.isActivity());
        // setFlags below replaces every paint flag with underline alone, which also clears
        // anti-aliasing, so anti-aliasing has to be re-enabled after it.
        TextView tv_hint2 = helper.getView(R.id.tv_hint2);
        //  下划线
        tv_hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //  抗锯齿
        tv_hint2.getPaint().setAntiAlias(true);

        // A zero bonus hides both the icon and the text. Otherwise the text shows the amount
        // followed by the phone-credit suffix.
        if (item.getSendPhoneBill() != 0) {
            helper.setVisible(R.id.iv_giving, true);
            helper.setVisible(R.id.tv_giving, true);
            helper.setText(R.id.tv_giving, item.getSendPhoneBill() + "元话费");
        } else {
            helper.setVisible(R.id.iv_giving, false);
            helper.setVisible(R.id.tv_giving, false);
        }
    }
}
