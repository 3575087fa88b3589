/*
 * Turns each chat-coin purchase option into one list row, showing the coin count, the promotion
 * price, a struck-through original price, a recommendation badge, a selection highlight and an
 * optional phone-bill bonus line. Prices arrive as integers in hundredths, and getShowPrice turns
 * them into display text before they are bound.
 */
package com.netease.nim.avchatkit2.widget;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nim.avchatkit.R;
import com.ralmero.baselib.entity.ChatCoinConfigBean;

import org.jetbrains.annotations.NotNull;

public class SheetCoinAdapter extends BaseQuickAdapter<ChatCoinConfigBean.ChatCoinItemBean, BaseViewHolder> {
    public SheetCoinAdapter() {
        super(R.layout.item_sheet_coin, null);
    }

    /**
     * Divides by 100 twice, once as a float and once as an int, and drops the decimals when the
     * two match, so 1500 gives "15" and 1550 gives "15.5".
     */
    private String getShowPrice(int price) {
        float rmb = price / 100.0F;
        int iPrice = price / 100;
        if (rmb == ((float) iPrice)) {
            return iPrice + "";
        }
        return rmb + "";
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ChatCoinConfigBean.ChatCoinItemBean item) {
        helper.setGone(R.id.view_selected_bg,!item.isSelected());
        helper.setGone(R.id.tv_recommend,!item.isDiscount());
        helper.setText(R.id.tv_count,item.getChatCoinCount()+"聊币");
        helper.setText(R.id.tv_price,getShowPrice(item.getPromotionPrice()));

        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
        // OR-ing adds the strike-through flag and keeps the existing flags; because the OR is
        // idempotent, rebinding a recycled row does no harm.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText(String.format("原价: \u00a5%s",getShowPrice(item.getPrice())));
        // A zero original price hides the old-price text rather than showing "0".
        helper.setVisible(R.id.tv_old_price,item.getPrice()!=0);

        //赠送话费
        if(item.getSendPhoneBill()!=0){
            helper.setVisible(R.id.group_song,true);
            helper.setText(R.id.tv_giving,"立送\uffe5"+item.getSendPhoneBill()+"元话费");
        }else{
            // This branch is needed because rows are recycled: without it, a bonus line from an
            // earlier item would stay visible.
            helper.setVisible(R.id.group_song,false);
        }

    }
}
