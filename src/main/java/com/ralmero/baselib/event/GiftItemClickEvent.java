/*
 * Pairs a ZhiLiaoGiftBean with an int position, both stored as given in public fields without null
 * checks.
 */
package com.ralmero.baselib.event;

import com.ralmero.baselib.entity.ZhiLiaoGiftBean;

public class GiftItemClickEvent {
    public ZhiLiaoGiftBean gift;
    public int position;

    public GiftItemClickEvent(ZhiLiaoGiftBean gift, int position) {
        this.gift = gift;
        this.position = position;
    }
}
