/*
 * Tip row that takes all its layout and binding from PriMsgViewHolderTip2 and adds only the
 * constructor the reflective lookup requires.
 */
package com.dalmelia.ui.primsg.msgitem;

import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * tips 提醒（type 6）：与 type 14 的载荷相同（"tip"），显示同 PriMsgViewHolderTip2
 */
public class PriMsgViewHolderTip extends PriMsgViewHolderTip2 {

    public PriMsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
