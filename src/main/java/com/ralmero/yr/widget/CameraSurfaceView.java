/*
 * Ties the front camera's lifetime to this surface: the camera opens when the surface is created,
 * the preview starts on every surface change, and the camera is released when the surface is
 * destroyed. Camera access goes through the static CameraUtils, so the camera state lives outside
 * this view. A failure to open or to preview unregisters this callback and posts a
 * CameraExceptionEvent for listeners.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralmero.yr.event.CameraExceptionEvent;
import com.ralmero.yr.utils.CameraUtils;

import org.greenrobot.eventbus.EventBus;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = CameraSurfaceView.class.getSimpleName();
    public SurfaceHolder holder;

    public CameraSurfaceView(Context context) {
        super(context);
        setupHolder();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHolder();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupHolder();
    }

    /**
     * Called from each constructor, so every way of creating the view registers the surface
     * callbacks.
     */
    public final void setupHolder() {
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
        try {
            CameraUtils.startPreviewWithHolder(holder);
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the callback stops later surface events from retrying the preview after a
            // failure.
            holder.removeCallback(this);
            CameraUtils.releaseCamera();
            EventBus.getDefault().post(new CameraExceptionEvent());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //fps 帧率
        try {
            CameraUtils.openFrontCamera(30);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the preview failure path, this path does not release the camera.
            holder.removeCallback(this);
            EventBus.getDefault().post(new CameraExceptionEvent());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraUtils.releaseCamera();
    }
}
