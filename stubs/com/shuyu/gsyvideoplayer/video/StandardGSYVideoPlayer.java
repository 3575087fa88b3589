/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served): a
 * video view that inflates getLayoutId(), draws on a TextureView in its "surface_container" and
 * plays one URL through GSYVideoManager. The cover ("thumb", when the layout has one) shows until
 * playback starts. The real player's controls, gestures and caching proxy are left out.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Construction inflates getLayoutId() into this view and adds a TextureView whose surface goes to
 * the shared GSYVideoManager. startPlayLogic prepares mUrl there, and setState moves through
 * preparing, playing, pause or error, hiding the cover only while playing or paused. Subclasses
 * must override getLayoutId, because init calls it from the constructor before their own fields
 * are set.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected View mThumbImageViewLayout;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected String mUrl;
    protected boolean mCache;
    protected boolean mLooping;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected Surface mSurface;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The player's layout; it must hold a ViewGroup with the id surface_container. */
    public int getLayoutId() {
        throw new UnsupportedOperationException("the stand-in has no layout of its own");
    }

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        ViewGroup container = findViewById(id("surface_container"));
        mThumbImageViewLayout = findViewById(id("thumb"));
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /** Double tap: the stand-in has no gestures, so nothing calls this. */
    protected void touchDoubleUp() {
    }

    /** Swipe decision (seek, volume, brightness): the stand-in has no gestures. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    /**
     * The title is ignored and cacheWithPlay is only stored, whereas the real player shows the
     * title and can play through its caching proxy.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void startPlayLogic() {
        setState(CURRENT_STATE_PREPAREING);
        GSYVideoManager.instance().prepare(mUrl, mLooping, mp -> setState(CURRENT_STATE_PLAYING), (mp, what, extra) -> {
            setState(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, what, extra);
            }
            return true;
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    protected void setState(int state) {
        mCurrentState = state;
        setViewShowState(mThumbImageViewLayout, state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? INVISIBLE : VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void onSurfaceAvailable(Surface surface) {
        GSYVideoManager.instance().setDisplay(surface);
    }

    protected void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        onSurfaceAvailable(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        GSYVideoManager.instance().setDisplay(null);
        mSurface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        onSurfaceUpdated(mSurface);
    }
}
