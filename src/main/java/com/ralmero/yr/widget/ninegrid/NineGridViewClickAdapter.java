/*
 * Holds the picture list a NineGridView renders. The grid reads the list through getImageInfo and
 * calls onImageItemClick on every tap, which does nothing unless a subclass overrides it.
 */
package com.ralmero.yr.widget.ninegrid;

import android.content.Context;

import com.ralmero.yr.bean.Illustration;

import java.util.List;

/**
 * The pictures of a NineGridView; callers override onImageItemClick to open the preview.
 */
public class NineGridViewClickAdapter {
    public Context context;
    public List<Illustration> imageInfo;

    public NineGridViewClickAdapter(Context context, List<Illustration> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<Illustration> getImageInfo() {
        return imageInfo;
    }

    /**
     * index is the tapped child's position, and imageInfo is the full list, not cut to nine.
     */
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<Illustration> imageInfo) {
    }
}
