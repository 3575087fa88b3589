/*
 * Stand-in for NetEase NERTC's video view (the RTC SDK is not served): a plain SurfaceView that
 * the stand-in engine keeps for the local or a remote user. No media is drawn.
 */
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.netease.lava.api.IVideoRender;

public class NERtcVideoView extends SurfaceView implements IVideoRender {
    private int scalingType;

    public NERtcVideoView(Context context) {
        super(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScalingType(int scalingType) {
        this.scalingType = scalingType;
    }
}
