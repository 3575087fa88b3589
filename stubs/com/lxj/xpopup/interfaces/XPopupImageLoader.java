/*
 * Stand-in for XPopup's XPopupImageLoader (com.github.li-xiaojun:XPopup, not served): how the
 * image viewer loads a picture into its view, and gets the picture's file to save it.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);
}
