/*
 * Adapts Glide to XPopup's image-loader interface. loadImage shows a model in the given view, and
 * getImageFile blocks until Glide has fetched the same model to a local file, then returns that
 * file.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

/**
 * Loads the pictures of XPopup's image viewer with Glide; the file is Glide's cached download.
 */
public class XpopImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        try {
            // submit().get() blocks the calling thread until the download ends. Any failure,
            // interruption included, is printed and turns into a null file.
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
