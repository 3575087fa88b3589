/*
 * Static fallbacks for render properties that ignore the render passed in. Enabled always reads
 * false and the buffer type always reads raw data. Every setter does nothing, so a get after a set
 * still returns the fixed value.
 */
package video.render;

import com.netease.lava.api.IVideoRender;
import com.netease.yunxin.lite.video.VideoViewActionListener;

/**
 * Default implementations for {@link IVideoRender}.
 */
public final class RenderHelper {

    public static boolean isEnabled(IVideoRender render) {
        return false;
    }

    public static void setEnabled(IVideoRender render, boolean enabled) {
    }

    public static IVideoRender.VideoBufferType getBufferType(IVideoRender render) {
        return IVideoRender.VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
    }

    public static void setBufferType(IVideoRender render, IVideoRender.VideoBufferType type) {
    }

    public static void setViewActionListener(IVideoRender render, VideoViewActionListener listener, int source) {
    }
}
