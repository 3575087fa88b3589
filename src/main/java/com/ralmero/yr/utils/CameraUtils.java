package com.ralmero.yr.utils;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one front camera the video-pick screen previews: open, preview into a surface, release.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {
    public static Camera camera;

    /**
     * Opens the front camera (the first one if there is none) at the supported frame rate range
     * closest to fps.
     */
    public static void openFrontCamera(int fps) {
        releaseCamera();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges != null && !ranges.isEmpty()) {
            int[] best = ranges.get(0);
            for (int[] range : ranges) {
                if (Math.abs(range[1] - fps * 1000) < Math.abs(best[1] - fps * 1000)) {
                    best = range;
                }
            }
            parameters.setPreviewFpsRange(best[0], best[1]);
            camera.setParameters(parameters);
        }
    }

    public static void startPreviewWithHolder(SurfaceHolder holder) throws IOException {
        camera.stopPreview();
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    public static void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
