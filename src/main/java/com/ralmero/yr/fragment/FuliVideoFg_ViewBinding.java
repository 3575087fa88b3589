/*
 * Wires FuliVideoFg's view fields and its btnClick handler to views found in the inflated layout,
 * and undoes that wiring on unbind. The avatar and texture views forward clicks to btnClick
 * through debouncing listeners, and are kept here so unbind can detach those listeners; the other
 * views are only assigned to fields. After unbind the fragment's view fields are null, which is
 * what its null checks on textureView and ivPause test.
 */
package com.ralmero.yr.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class FuliVideoFg_ViewBinding implements Unbinder {
    public FuliVideoFg target;

    public View avatarView;
    public View textureView;

    @UiThread
    public FuliVideoFg_ViewBinding(FuliVideoFg target, View source) {
        this.target = target;

        // findRequiredView throws with the given description when the id is absent from source, so
        // a layout missing any of these views fails at bind time.
        View view = Utils.findRequiredView(source, R.id.riv_avatar, "field 'rivPic' and method 'btnClick'");
        target.rivPic = Utils.castView(view, R.id.riv_avatar, "field 'rivPic'", RoundedImageView.class);
        avatarView = view;
        // DebouncingOnClickListener drops clicks that arrive before the current one is done, so a
        // quick double tap does not toggle play twice.
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.short_texture_view, "field 'textureView' and method 'btnClick'");
        target.textureView = Utils.castView(view, R.id.short_texture_view, "field 'textureView'", TextureView.class);
        textureView = view;
        textureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });

        target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        target.videoMask = Utils.findRequiredView(source, R.id.video_mask, "field 'videoMask'");
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.ivToLeft = Utils.findRequiredViewAsType(source, R.id.ivToLeft, "field 'ivToLeft'", ImageView.class);
        target.ivToRight = Utils.findRequiredViewAsType(source, R.id.ivToRight, "field 'ivToRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FuliVideoFg target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivPic = null;
        target.textureView = null;
        target.ivPause = null;
        target.videoMask = null;
        target.seekBar = null;
        target.ivToLeft = null;
        target.ivToRight = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
        textureView.setOnClickListener(null);
        textureView = null;
    }
}
