package com.ralmero.yr.widget.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * A picture the preview shows: its address and the screen bounds of its thumbnail.
 */
public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();
}
