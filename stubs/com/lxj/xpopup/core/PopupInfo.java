/*
 * Stand-in for XPopup's PopupInfo (com.github.li-xiaojun:XPopup, not served): the settings
 * XPopup.Builder gathers for the popup it shows.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    /** The view a part-shadow popup opens under. */
    public View atView;
    /** Whether a tap outside the popup also reaches the views under it. */
    public boolean isClickThrough;
    public XPopupCallback xPopupCallback;
}
