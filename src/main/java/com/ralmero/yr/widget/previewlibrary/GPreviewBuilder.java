/*
 * Fluent builder for a full-screen picture preview. from() binds the activity, and the setters
 * store the list, the start index and the indicator type. start() collects each item's URL in
 * order and shows XPopup's image viewer, with XpopImageLoader doing the loading.
 */
package com.ralmero.yr.widget.previewlibrary;

import android.app.Activity;

import com.lxj.xpopup.XPopup;
import com.ralmero.yr.widget.XpopImageLoader;
import com.ralmero.yr.widget.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-size pictures of a list, from the given one, in XPopup's image viewer.
 */
public class GPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    public Activity activity;
    /**
     * Defaults to an empty list, so start() without setData opens a viewer with no pictures.
     */
    public List<? extends IThumbViewInfo> data = new ArrayList<>();
    public int currentIndex;
    public IndicatorType type = IndicatorType.Dot;

    public static GPreviewBuilder from(Activity activity) {
        GPreviewBuilder builder = new GPreviewBuilder();
        builder.activity = activity;
        return builder;
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        this.data = data;
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    public void start() {
        List<Object> urls = new ArrayList<>();
        for (IThumbViewInfo info : data) {
            urls.add(info.getUrl());
        }
        // No source ImageView and no update listener are given, so the viewer opens on its own
        // rather than growing out of a thumbnail. currentIndex picks the first picture shown.
        new XPopup.Builder(activity)
                .asImageViewer(null, currentIndex, urls, null, new XpopImageLoader())
                .show();
    }
}
