/*
 * Image loader for NineGridView that draws each URL into its ImageView with Glide, showing the
 * default picture while loading and on failure; getCacheImage returns null for every URL.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.widget.ninegrid.NineGridView;

public class NineGridGlideImageLoader implements NineGridView.ImageLoader {
    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        GlideApp
                .with(context)
                .load(url)
                .error(R.mipmap.default_img_pic)
                .placeholder(R.mipmap.default_img_pic)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }
}
