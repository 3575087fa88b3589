/*
 * Binds one VIP recharge option per row. It toggles the selected background, recommend badge,
 * activity hints and gift lines from the item's flags, and shows the promotion price beside a
 * struck-through original price, both given in hundredths and formatted by getShowPrice.
 */
package com.ralmero.yr.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.entity.VipConfigBean;
import com.ralmero.yr.R;

import org.jetbrains.annotations.NotNull;

public class VipRechargeAdapter extends BaseQuickAdapter<VipConfigBean.VipItemBean, BaseViewHolder> {
    public VipRechargeAdapter() {
        super(R.layout.item_vip_recharge);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, VipConfigBean.VipItemBean item) {
        // setGone takes whether to hide, so each flag is negated.
        helper.setGone(R.id.view_selected_bg, !item.isSelected());
        helper.setGone(R.id.tv_recommend, !item.isDiscount());


        helper.setText(R.id.tv_time, item.getTitle());

        helper.setText(R.id.tv_price, getShowPrice(item.getPromotionPrice()));
        TextView originVipPriceTxt = helper.getView(R.id.tv_old_price);
        // Or-ing keeps the view's other paint flags, and it changes nothing when a recycled view
        // already has strike-through.
        originVipPriceTxt.setPaintFlags(originVipPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        String amount = getShowPrice(item.getPrice());
        originVipPriceTxt.setText(String.format("原价: ¥%s", amount));

        helper.setVisible(R.id.tv_old_price, item.getPrice() != 0);
        helper.setVisible(R.id.tv_huodong_end_hint, item.isActivity());
        helper.setVisible(R.id.iv_huodong_bg, item.isActivity());
        helper.setVisible(R.id.tv_hint1, item.isActivity());
        helper.setVisible(R.id.tv_hint2, item.isActivity());
        TextView hint2 = helper.getView(R.id.tv_hint2);
        // setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
        // turned back on after it.
        hint2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hint2.getPaint().setAntiAlias(true);

        if (item.getInfos() == null || item.getInfos().size() == 0) {
            helper.setVisible(R.id.iv_giving,false);
            helper.setVisible(R.id.tv_giving,false);
        } else {
            helper.setVisible(R.id.iv_giving,true);
            helper.setVisible(R.id.tv_giving,true);
            StringBuilder infoBuilder = new StringBuilder();
            // Puts a newline between entries and none after the last.
            for (int i=0;i<item.getInfos().size();i++){
                infoBuilder.append(item.getInfos().get(i));
                if (i!=item.getInfos().size()-1){
                    infoBuilder.append("\n");
                }
            }
            helper.setText(R.id.tv_giving,infoBuilder.toString());
        }
    }
    /**
     * Converts hundredths to text without decimals for whole amounts: 2000 gives "20", while 1990
     * gives a=19.9 and b=19, so "19.9".
     */
    public final String getShowPrice(int price) {
        float a = (float) price / 100;
        int b = price / 100;
        if (a == b) {
            return "" + b;
        } else {
            return "" + a;
        }
    }
}
