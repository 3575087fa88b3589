/*
 * Video player view that places a cover image over the empty-control player and keeps it showing
 * until video frames arrive. Glide loads the cover from a drawable or a URL into thumbImage. The
 * surface callbacks hide the cover layout, while setViewShowState lets the player show it but
 * never hide it.
 */
package com.ralmero.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.live.R;

public class CoverEmptyControlVideo extends EmptyControlVideo {
    public CoverEmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CoverEmptyControlVideo(Context context) {
        super(context);
    }

    public CoverEmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView thumbImage;

    public void setThumbImageRes(@DrawableRes int res) {
        GlideApp.with(thumbImage)
                .load(res)
                .into(thumbImage);
    }

    public void setThumbImageUrl(String url) {
        // If the URL fails to load, the default room drawable is shown instead.
        GlideApp.with(thumbImage)
                .load(url)
                .error(R.drawable.recommend_ic_room_default)
                .into(thumbImage);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        // The cover is forced visible only for player states -1, 0 and 7; in other states it keeps
        // whatever visibility the player has set.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With render type 0 the cover stays until onSurfaceUpdated reports a frame; other render
        // types hide it as soon as the surface exists.
        if (GSYVideoType.getRenderType() != 0) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_cover_empty_control_video;
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // Requests to hide the cover layout are ignored here, so it disappears only through the
        // direct setVisibility calls in the surface callbacks.
        if (view == mThumbImageViewLayout &&
                visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    /**
     * 显示封面
     */
    public final void showThumbLayout() {
        if (mThumbImageViewLayout.getVisibility() != View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }
    }
}
