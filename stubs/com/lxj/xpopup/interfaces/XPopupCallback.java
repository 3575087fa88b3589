/*
 * Stand-in for XPopup's XPopupCallback (com.github.li-xiaojun:XPopup, not served): told when a
 * popup is created, about to show, shown and dismissed; onBackPressed returns true to keep the
 * popup open on the back key.
 */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {

    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    boolean onBackPressed();
}
