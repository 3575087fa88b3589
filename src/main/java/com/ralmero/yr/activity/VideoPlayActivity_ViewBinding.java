/*
 * Binds VideoPlayActivity's views by id from a root view into the activity's public fields, and
 * routes clicks on the texture view to btnClick. unbind reverses this: it clears those fields and
 * the click listener, and a second call throws because target is already null.
 */
package com.ralmero.yr.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    public VideoPlayActivity target;

    public View viewShortTextureView;

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        this.target = target;

        View view;
        // The texture view is both a field and a click target, so its reference is kept for unbind
        // to detach the listener; the listener filters rapid repeated clicks before calling
        // btnClick.
        view = Utils.findRequiredView(source, R.id.short_texture_view, "field 'textureView' and method 'btnClick'");
        target.textureView = Utils.castView(view, R.id.short_texture_view, "field 'textureView'", TextureView.class);
        viewShortTextureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.ivToLeft = Utils.findRequiredViewAsType(source, R.id.ivToLeft, "field 'ivToLeft'", ImageView.class);
        target.ivToRight = Utils.findRequiredViewAsType(source, R.id.ivToRight, "field 'ivToRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textureView = null;
        target.ivPause = null;
        target.seekBar = null;
        target.ivToLeft = null;
        target.ivToRight = null;

        viewShortTextureView.setOnClickListener(null);
        viewShortTextureView = null;
    }
}
