/*
 * Binds AlbumVideoPlayAct's status, video, click-area and back views to its annotated fields, and
 * releases them in unbind. The one-argument constructor searches the activity's decor view. Each
 * lookup throws if its required view is missing. The back icon's clicks go through a debouncing
 * listener to btnClick.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class AlbumVideoPlayAct_ViewBinding implements Unbinder {
    public AlbumVideoPlayAct target;

    /**
     * The back view is held so unbind can remove the click listener it was given.
     */
    public View ivBackView;

    @UiThread
    public AlbumVideoPlayAct_ViewBinding(AlbumVideoPlayAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumVideoPlayAct_ViewBinding(final AlbumVideoPlayAct target, View source) {
        this.target = target;

        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.viewClick = Utils.findRequiredView(source, R.id.view_click, "field 'viewClick'");

        // One lookup serves both the ivBack field and the click handler. castView throws if that
        // view is not an ImageView.
        View ivIvBackView = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'btnClick'");
        target.ivBack = Utils.castView(ivIvBackView, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.ivBackView = ivIvBackView;
        ivIvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumVideoPlayAct target = this.target;
        // Calling unbind twice throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.viewStatus = null;
        target.videoView = null;
        target.viewClick = null;
        target.ivBack = null;

        // The listener is removed so the view no longer holds a reference to the activity through
        // the binding.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
