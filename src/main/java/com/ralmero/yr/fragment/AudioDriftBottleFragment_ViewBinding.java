/*
 * Assigns the fragment's view fields from the views found by id in the given layout. It also
 * routes clicks on the play view to btnClick through a debouncing listener. unbind reverses this:
 * it nulls every field, removes the click listener and rejects a second call.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.ralmero.yr.R;

public class AudioDriftBottleFragment_ViewBinding implements Unbinder {
    public AudioDriftBottleFragment target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    public View view1;

    @UiThread
    public AudioDriftBottleFragment_ViewBinding(final AudioDriftBottleFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted field
        // name appears in the error message.
        target.ivPressed = Utils.findRequiredViewAsType(source, R.id.iv_pressed, "field 'ivPressed'", SVGAImageView.class);
        target.ivAudioRecord = Utils.findRequiredViewAsType(source, R.id.iv_audio_record, "field 'ivAudioRecord'", ImageView.class);
        view1 = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'btnClick'");
        target.ivPlay = Utils.castView(view1, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        // The debouncing listener drops repeated clicks in quick succession, so a double tap does
        // not toggle play and pause twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnClick(view);
            }
        });
        target.audioPlayingAnimation = Utils.findRequiredViewAsType(source, R.id.audio_playing_animation, "field 'audioPlayingAnimation'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.groupPlay = Utils.findRequiredViewAsType(source, R.id.group_play, "field 'groupPlay'", Group.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioDriftBottleFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivPressed = null;
        target.ivAudioRecord = null;
        target.ivPlay = null;
        target.audioPlayingAnimation = null;
        target.tvTime = null;
        target.groupPlay = null;

        view1.setOnClickListener(null);
        view1 = null;

    }
}
