/*
 * Pairs a MyPackBean with its int position, stored unchecked in two public fields.
 */
package com.ralmero.baselib.event;

import com.ralmero.baselib.entity.MyPackBean;

public class PackItemClickEvent {
    public MyPackBean item;
    public int position;

    public PackItemClickEvent(MyPackBean item, int position) {
        this.item = item;
        this.position = position;
    }

}
