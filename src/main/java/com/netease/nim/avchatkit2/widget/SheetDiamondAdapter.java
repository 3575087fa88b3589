/*
 * Binds diamond packages into list rows, showing the diamond count, a price in yuan, an optional
 * bonus-diamond line and a selected state on the background view. Every view is set on each bind,
 * so a recycled row never keeps an earlier item's values.
 */
package com.netease.nim.avchatkit2.widget;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nim.avchatkit.R;
import com.ralmero.baselib.entity.DiamondConfigBean;

public class SheetDiamondAdapter extends BaseQuickAdapter<DiamondConfigBean.DiamondItemBean, BaseViewHolder> {
    public SheetDiamondAdapter() {
        super(R.layout.item_sheet_diamond, null);
    }

    /**
     * Same rounding as the coin adapter, but with the unit appended: 600 gives "6元" and 650 gives
     * "6.5元".
     */
    private String getShowPrice(int price) {
        float rmb = price / 100.0F;
        int iPrice = price / 100;
        if (rmb == ((float) iPrice)) {
            return iPrice + "元";
        }
        return rmb + "元";
    }

    @Override
    public void convert(BaseViewHolder helper, DiamondConfigBean.DiamondItemBean item) {
        helper.setText(R.id.tv_num, item.getGoodsCount() + "钻");
        helper.setText(R.id.tv_price, getShowPrice(item.getPrice()));
        TextView tvGift = helper.getView(R.id.tv_gift_num);
        if (item.getGiveGoodsCount() > 0) {
            tvGift.setText("加送" + item.getGiveGoodsCount() + "钻");
            tvGift.setVisibility(View.VISIBLE);
        } else {
            // Clearing the text and using INVISIBLE rather than GONE keeps the row's layout space
            // while wiping a recycled row's old bonus text.
            tvGift.setText("");
            tvGift.setVisibility(View.INVISIBLE);
        }
        // Selection is set on every bind, so a reused row does not keep the previous item's
        // highlight.
        helper.getView(R.id.view_bg).setSelected(item.isSelected());
    }
}
