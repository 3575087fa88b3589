/*
 * Plays muted background video previews in list items. Each adapter position is a slot with its
 * own MediaPlayer, Surface and prepared flag in parallel arrays. convert fills the name and price,
 * then bindVideo waits for the TextureView's surface and asynchronously prepares a player on the
 * app's proxy cache URL. onPrepared sizes and transforms the view, hides the loading animation,
 * and starts playback unless paused or AppCache.ready is false. Completion, errors and data-source
 * failures clear the slot's prepared flag and pass its index to the hosting XuanLiaoAct's
 * enqueueUid, while startPlayback, pausePlayback and releasePlayer act on one slot or, given a
 * negative index, on all three.
 */
package com.ralmero.yr.adapter;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.yr.App;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.XuanLiaoAct;
import com.ralmero.yr.bean.XuanLiaoBean;

import java.io.IOException;

/**
 * Adapter for Xuan Liao list items.
 */
public class XuanLiaoAdapter extends BaseQuickAdapter<XuanLiaoBean, BaseViewHolder> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public MediaPlayer firstPlayer;
    public Surface firstSurface;

    public MediaPlayer secondPlayer;
    public Surface secondSurface;

    public MediaPlayer thirdPlayer;
    public Surface thirdSurface;
    /**
     * players, surfaces and prepared are all indexed by the adapter position, so positions must
     * stay within 0 to 2.
     */
    public MediaPlayer[] players = new MediaPlayer[3];
    public Surface[] surfaces = new Surface[3];
    public float itemWidth;
    public float itemHeight;
    public Activity activity;
    public float videoRatio;
    public boolean playing;
    /**
     * Set through setPaused; onPrepared reads it to hold off autostart, and
     * onSurfaceTextureDestroyed reads it to decide whether to release the player.
     */
    public boolean paused;
    public boolean looping;
    public boolean visible;
    /**
     * A slot is true from its onPrepared until completion, error or release; startPlayback and
     * pausePlayback skip slots that are false.
     */
    public boolean[] prepared = new boolean[3];

    public XuanLiaoAdapter(Activity act) {
        super(R.layout.item_xuanliao, null);
        activity = act;
        initSizes();
    }

    /**
     * Release resources for a player.
     *
     * @param uid player index [0..2], or negative to release all
     */
    public void releasePlayer(int uid) {
        // Negative means every slot; prepared is cleared first so start and pause calls ignore the
        // slot, and each player is paused before release.
        if (uid < 0) {
            // Release all
            for (int i = 0; i < 3; i++) {
                prepared[i] = false;
                if (players[i] != null) {
                    players[i].pause();
                    players[i].release();
                    players[i] = null;
                }
                surfaces[i] = null;
            }
        } else {
            prepared[uid] = false;
            if (players[uid] != null) {
                players[uid].pause();
                players[uid].release();
                players[uid] = null;
            }
            surfaces[uid] = null;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, XuanLiaoBean item) {
        TextureView textureView = (TextureView) helper.getView(R.id.texture_view);
        LottieAnimationView lottieView = (LottieAnimationView) helper.getView(R.id.lottie_view);

        // Name and price
        if (item.getUid() < 0) {
            // A negative uid marks an empty entry, which shows placeholder text instead of user
            // data.
            helper.setText(R.id.tv_name, "暂无数据");
            helper.setText(R.id.tv_price, "暂无数据");
        } else {
            helper.setText(R.id.tv_name, item.getNickname());
            helper.setText(R.id.tv_price, item.getVideoPrice() + "钻/分");
        }

        // Video background
        bindVideo(textureView, item.getBackgroundVideo(), helper.getAdapterPosition(), lottieView);
    }

    public final void initSizes() {
        videoRatio = 1f;
        // Both sides scale with screen width: at 1080 px an item is about 339.9 by 570.2.
        itemWidth = ScreenUtils.getScreenWidth() * .3147f;
        itemHeight = ScreenUtils.getScreenWidth() * .528f;
    }

    public final void bindVideo(TextureView textureView, String url, int position, LottieAnimationView lottieView) {
        // The loading animation runs until the video is prepared, and the check avoids restarting
        // it on a rebind.
        if (lottieView != null && !lottieView.isAnimating()) {
            lottieView.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
        }
        // Each bind replaces the listener, so a recycled TextureView only reports to its latest
        // binding.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The player is created only once the texture exists, because it needs this
                // Surface to render into.
                surfaces[position] = new Surface(surfaceTexture);
                try {
                    if (!TextUtils.isEmpty(url)) {
                        String videoUrl = TextUtils.isEmpty(url) ? "" : App.getProxyCacheServer().getProxyUrl(url);

                        players[position] = new MediaPlayer();
                        players[position].setDataSource(videoUrl);
                        players[position].setSurface(surfaces[position]);
                        players[position].prepareAsync();

                        // Looping is off so each clip ends and reaches onCompletion, and zero
                        // volume keeps previews silent.
                        players[position].setLooping(false);
                        players[position].setVolume(0, 0);

                        players[position].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                if (textureView != null) {
                                    prepared[position] = true;

                                    int videoWidth = mediaPlayer.getVideoWidth();
                                    int videoHeight = mediaPlayer.getVideoHeight();

                                    float surfaceHeight = itemHeight;
                                    float surfaceWidth = itemWidth;
                                    videoRatio = 1f * mediaPlayer.getVideoHeight() / (mediaPlayer.getVideoWidth() * 1.f);

                                    Matrix matrix = new Matrix();
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textureView.getLayoutParams();
                                    // The larger factor makes the video cover the item in both
                                    // directions: for 339.9 by 570.2 and a 720x1280 video, scaleX
                                    // ≈ 0.472 and scaleY ≈ 0.445, so 0.472 is used.
                                    float scaleX = surfaceWidth / videoWidth;
                                    float scaleY = surfaceHeight / videoHeight;
                                    float scale = Math.max(scaleX, scaleY);
                                    // preScale undoes the TextureView's default stretch back to
                                    // native video size, preTranslate centres that native frame in
                                    // the item, and postScale then applies the common factor
                                    // around the item's centre.
                                    matrix.preTranslate((itemWidth - videoWidth) / 2f, (itemHeight - videoHeight) / 2f);
                                    matrix.preScale(videoWidth / itemWidth, videoHeight / itemHeight);
                                    matrix.postScale(scale, scale, itemWidth / 2f, itemHeight / 2f);
                                    if (lottieView != null) {
                                        lottieView.setVisibility(View.INVISIBLE);
                                        if (lottieView.isAnimating()) {
                                            lottieView.pauseAnimation();
                                        }
                                    }
                                    // The view is fixed to the item size so it matches the
                                    // dimensions the matrix was computed from.
                                    layoutParams.width = (int) itemWidth;
                                    layoutParams.height = (int) itemHeight;
                                    textureView.setLayoutParams(layoutParams);
                                    textureView.setTransform(matrix);
                                    textureView.postInvalidate();
                                    // If autostart is skipped, the slot stays prepared and waits
                                    // for startPlayback.
                                    if (!paused && AppCache.ready)
                                        mediaPlayer.start();
                                }
                            }
                        });
                        players[position].setOnCompletionListener(XuanLiaoAdapter.this);
                        players[position].setOnErrorListener(XuanLiaoAdapter.this);
                    }
                } catch (IOException e) {
                    // When the data source fails, the slot is emptied and its index is handed back
                    // to the activity.
                    e.printStackTrace();
                    prepared[position] = false;
                    if (players[position] != null) {
                        players[position].release();
                        players[position] = null;
                    }
                    if (activity != null) {
                        ((XuanLiaoAct) activity).enqueueUid(position);
                    }
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Only a paused adapter stops and releases the player with its surface; returning
                // true lets the TextureView release the SurfaceTexture.
                if (paused) {
                    surfaces[position] = null;
                    if (players[position] != null) {
                        if (players[position].isPlaying())
                            players[position].stop();
                        players[position].release();
                        players[position] = null;
                    }
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Starts only prepared players that are not already playing; a negative uid covers all slots,
     * and an index past the arrays is ignored.
     */
    public void startPlayback(final int uid) {
        if (uid < 0) {
            for (int i = 0; i < 3; i++) {
                if (prepared[i] && players[i] != null && !players[i].isPlaying()) {
                    players[i].start();
                }
            }
        } else if (uid < prepared.length && prepared[uid]) {
            if (players[uid] != null && !players[uid].isPlaying()) {
                players[uid].start();
            }
        }
    }

    /**
     * Mirrors startPlayback, pausing only prepared players that are currently playing.
     */
    public void pausePlayback(final int uid) {
        if (uid < 0) {
            for (int i = 0; i < 3; i++) {
                if (prepared[i] && players[i] != null && players[i].isPlaying()) {
                    players[i].pause();
                }
            }
        } else if (uid < prepared.length && prepared[uid]) {
            if (players[uid] != null && players[uid].isPlaying()) {
                players[uid].pause();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Video playback completed - notify the activity
        for (int i = 0; i < players.length; i++) {
            // The slot is found by identity; its player is paused and kept, and only its prepared
            // flag is cleared before the index goes to enqueueUid.
            if (players[i] == mediaPlayer) {
                players[i].pause();
                prepared[i] = false;
                if (activity != null) {
                    ((XuanLiaoAct) activity).enqueueUid(i);
                }
                return;
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        for (int j = 0; j < players.length; j++) {
            if (players[j] == mediaPlayer) {
                players[j].pause();
                // reset returns the player to its idle state, and returning true marks the error
                // as handled, so Android does not also call onCompletion.
                mediaPlayer.reset();
                prepared[j] = false;
                if (activity != null) {
                    ((XuanLiaoAct) activity).enqueueUid(j);
                }
                break;
            }
        }
        return true;
    }
}
