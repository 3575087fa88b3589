/*
 * Serves the picture picker's ImageEngine hooks by turning each load call into a Glide request
 * built through GlideApp. Callers reach one shared instance through getInstance, though the public
 * constructor also allows separate ones. Full images use a gray placeholder, folder covers are
 * decoded small and drawn with rounded corners, and grid cells are cropped to a fixed square.
 */
package com.ralmero.baselib.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.ralmero.baselib.R;
import com.ralmero.baselib.base.GlideApp;

/**
 * @description 图片加载引擎
 */
public class GlideEngine implements ImageEngine {

    public GlideEngine() {
    }

    public static GlideEngine instance;

    /**
     * Lazily creates the shared engine; the second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // R.color.gray7 fills the view both while loading and when the load fails, so a failed
        // image looks the same as one still loading.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.color.gray7)
                .error(R.color.gray7)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {

    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {

    }

    /**
     * 加载相册目录
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes as a Bitmap so setResource can wrap it; override(180, 180) with
        // sizeMultiplier(0.5f) asks Glide for about 90 by 90 pixels, center-cropped.
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Shows the bitmap through a RoundedBitmapDrawable with an 8-pixel corner
                        // radius instead of as a plain bitmap.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载gif
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {

    }

    /**
     * 加载图片列表图片
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells are center-cropped to a 200 by 200 request with the picker's placeholder
        // drawable; no error image is set here.
        GlideApp.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }
}
