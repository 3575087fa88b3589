/*
 * Sets Glide's process-wide defaults: requests decode to RGB_565 without hardware bitmaps, and the
 * memory cache is sized from the app's memory class.
 */
package com.ralmero.baselib.base;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class CommonGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes. For example, 256 gives 256 * 1024 * 1024 / 4 =
        // 67,108,864 bytes, and the long literals keep the product out of int overflow.
        int memoryCache = am.getMemoryClass();
        // 内存缓存取应用内存上限的 1/4
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig()).
                setMemoryCache(new LruResourceCache(memoryCache * 1024L * 1024L / 4));

    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false stops Glide scanning the manifest for older module declarations.
        return false;
    }
}
