/*
 * Stand-in for XPopup's PartShadowPopupView (com.github.li-xiaojun:XPopup, not served): a
 * dropdown that opens under the Builder's atView, its content at the top of a dimmed backdrop
 * that covers only what lies below atView, so the views above (atView included) stay usable.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        View atView = popupInfo.atView;
        if (atView == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        int[] atLocation = new int[2];
        int[] hostLocation = new int[2];
        atView.getLocationInWindow(atLocation);
        ((View) getParent()).getLocationInWindow(hostLocation);
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.topMargin = atLocation[1] - hostLocation[1] + atView.getHeight();
        setLayoutParams(lp);
    }
}
