package com.ralmero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralmero.live.activity.YouthDescriptionActivity;
import com.ralmero.live.activity.YouthMainActivity;
import com.ralmero.live.activity.YouthVideoPlayActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J107: the youth home lists the videos, refreshes, and plays one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J107_YouthHomeTest {

    private YouthEnv env;

    @Before
    public void setUp() throws Exception {
        env = new YouthEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static String title(YouthMainActivity home, int position) {
        YouthEnv.idle();
        return ((TextView) home.mRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void homeListsTheVideosRefreshesAndPlaysOne() throws Exception {
        String url = env.server.baseUrl() + "/videos/panda.mp4";
        env.server.store().addYouthVideo("熊猫吃竹子", null, url);
        env.server.store().addYouthVideo("小猫钓鱼", null, env.server.baseUrl() + "/videos/cat.mp4");

        // signs in to youth mode by itself, then loads the list and the user's profile
        YouthMainActivity home = Robolectric.buildActivity(YouthMainActivity.class).setup().get();
        YouthEnv.await("video list", () -> home.mAdapter.getData().size() == 2);
        assertEquals("熊猫吃竹子", title(home, 0));
        YouthEnv.await("nickname", () -> "清风".contentEquals(home.mTvNickname.getText()));

        env.server.store().addYouthVideo("星空", null, env.server.baseUrl() + "/videos/sky.mp4");
        home.tvRefresh.performClick();
        YouthEnv.await("refreshed list", () -> home.mAdapter.getData().size() == 3);
        assertEquals("星空", home.mAdapter.getData().get(2).getVideoTitle());

        home.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = YouthEnv.nextStarted(home);
        assertEquals(YouthVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url, play.getStringExtra("url"));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        YouthVideoPlayActivity player = Robolectric.buildActivity(YouthVideoPlayActivity.class, play).setup().get();
        YouthEnv.idle();
        Field state = StandardGSYVideoPlayer.class.getDeclaredField("mCurrentState");
        state.setAccessible(true);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, state.getInt(player.mVideoPlayer));
        assertFalse(player.isFinishing());

        // tv_exit: turning youth mode off starts at the description screen
        home.findViewById(R.id.tv_exit).performClick();
        Intent exit = YouthEnv.nextStarted(home);
        assertEquals(YouthDescriptionActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(exit.getBooleanExtra("enable_youth_model", true));
    }

    @Test
    public void aVideoThatCannotPlayClosesThePlayer() {
        String url = env.server.baseUrl() + "/videos/broken.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("no such video"));
        YouthVideoPlayActivity player = Robolectric.buildActivity(YouthVideoPlayActivity.class,
                new Intent(env.app, YouthVideoPlayActivity.class).putExtra("url", url)).setup().get();
        YouthEnv.idle();
        org.junit.Assert.assertTrue(player.isFinishing());
    }
}
