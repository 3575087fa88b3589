/*
 * Stand-in for XPopup's OnSrcViewUpdateListener (com.github.li-xiaojun:XPopup, not served): told
 * the image viewer's page when it changes, to hand the viewer that page's source view.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {

    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
