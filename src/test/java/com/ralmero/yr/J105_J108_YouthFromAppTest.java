/*
 * Drives youth mode through the app's real screens under Robolectric, with each test logging a man
 * in through AppRig and following the screens that rig.next hands back. The static helpers
 * openSettings, clickItem and row find rows by their visible text and tap them, and the other
 * journey tests in this package reuse them. setHour changes the process-wide default time zone so
 * that the current local hour falls inside or outside the youth night window, and tearDown puts
 * the saved zone back. The password helpers poll YzUserManager's flags rather than reading them
 * once.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralmero.live.activity.YouthDescriptionActivity;
import com.ralmero.live.activity.YouthMainActivity;
import com.ralmero.live.activity.YouthPasswordActivity;
import com.ralmero.live.activity.YouthVideoPlayActivity;
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.live.widget.YouthTipDialog;
import com.ralmero.yr.activity.SettingAct;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.TimeZone;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** J105–J108: youth mode as a man reaches it from the app: settings, the password on and off, the night-hours route, youth home, the daily tip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class J105_J108_YouthFromAppTest {
    /**
     * Captured when the instance is built, before any test calls setHour, so tearDown can restore
     * the zone for later tests in the same process.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private AppRig rig;
    private Store.User man;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // The store object is kept so tests can read back fields the app changed on the server
        // side, such as youthPassword and uid.
        man = rig.user("13800000105", 1);
    }

    @After
    public void tearDown() {
        rig.close();
        // setHour changes the JVM-wide default zone, so without this line the shifted hour would
        // leak into every later test.
        TimeZone.setDefault(zone);
    }

    /** Opens the settings from the Me tab's grid, as the man taps it. */
    static SettingAct openSettings(AppRig rig, HomeActivity home) throws Exception {
        // Goes through clickItem, so the grid entry is found on whichever pager page or fragment
        // shows it.
        clickItem(home, "设置");
        return rig.next(SettingAct.class);
    }

    /** Taps the list row of any tab that shows the text. */
    static void clickItem(FragmentActivity screen, String text) throws Exception {
        // A screen without this pager skips the loop, because the null check is part of the loop
        // condition, and goes straight to the fragment search.
        ViewPager pager = screen.findViewById(R.id.main_vp);
        for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++) {
            // Selecting each page in turn makes the pager build that page's views before the
            // search, since a page far from the current one is not yet in the view tree.
            pager.setCurrentItem(i);
            AppRig.idle();
            // The search covers the whole pager, so a matching row on an already-built
            // neighbouring page can be found before its own page is reached.
            View row = row(pager, text);
            if (row != null) {
                row.performClick();
                AppRig.idle();
                return;
            }
        }
        // Fallback for screens whose rows sit in fragments outside any pager; a fragment whose
        // view is not created yet is skipped.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            View row = f.getView() == null ? null : row(f.getView(), text);
            if (row != null) {
                row.performClick();
                AppRig.idle();
                return;
            }
        }
        // Fails the test outright, naming the missing text, instead of returning null.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals text exactly. It
     * returns the child of the nearest RecyclerView ancestor, which is the list item as a whole,
     * or the TextView itself when no RecyclerView encloses it, and null when nothing matches.
     */
    static View row(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View child = v;
            // The climb stops either just below a RecyclerView or at the top view, whose parent is
            // not a View.
            while (child.getParent() instanceof View && !(child.getParent() instanceof RecyclerView)) {
                child = (View) child.getParent();
            }
            // Outside any list the climb has reached the top of the hierarchy, so the TextView is
            // returned instead of the whole screen.
            return child.getParent() instanceof RecyclerView ? child : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes the local hour {@code hour} for YouthHelper's window. */
    private static void setHour(int hour) {
        // Reads the current UTC hour and picks the whole-hour GMT offset that turns it into the
        // wanted local hour.
        int utcHour = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
        // Keeps the offset in -12..+11. For example, hour 23 at UTC hour 2 gives floorMod(33, 24)
        // = 9, minus 12 = -3, and 2 - 3 wraps round to 23 local.
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        // The %+03d format always writes a sign and two digits, for example GMT-03:00 or
        // GMT+00:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /**
     * Follows the whole route from login: the settings teen row, the description screen, then its
     * commit button. It waits for the youth sign-in before the commit.
     */
    private YouthPasswordActivity openPassword() throws Exception {
        SettingAct settings = openSettings(rig, rig.login(man));
        settings.findViewById(R.id.ll_teen).performClick();
        YouthDescriptionActivity description = rig.next(YouthDescriptionActivity.class);
        AppRig.idleUntil("no youth sign-in", YzUserManager::isLoggedIn);
        description.findViewById(R.id.tv_commit).performClick();
        return rig.next(YouthPasswordActivity.class);
    }

    private static void setPassword(YouthPasswordActivity screen, String password) throws Exception {
        // Typed twice, once as the entry and once as its confirmation; the mismatch test below
        // shows that a differing second entry is refused.
        type(screen, com.ralmero.live.R.id.edit_text, password);
        type(screen, com.ralmero.live.R.id.edit_text, password);
        // Polled, because the enabled flag is only set after the main looper has run the save
        // steps.
        AppRig.idleUntil("the password was not saved", YzUserManager::isYouthModelEnabled);
    }

    @Test
    public void J105_settingsTeenRowOpensYouthDescription() throws Exception {
        SettingAct settings = openSettings(rig, rig.login(man));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_teen).getVisibility());
        settings.findViewById(R.id.ll_teen).performClick();
        YouthDescriptionActivity description = rig.next(YouthDescriptionActivity.class);
        // The description screen opens with the enabling extra set, which sets it apart from the
        // exit and time-block openings later in this class.
        assertTrue(description.getIntent().getBooleanExtra("enable_youth_model", false));
        // the screen signs him in to youth mode as the app's user
        AppRig.idleUntil("no youth sign-in", () -> YzUserManager.getUserInfo() != null);
        // The youth sign-in takes over the app user's uid and nickname.
        assertEquals(man.uid, YzUserManager.getUid());
        assertEquals(man.nickname, YzUserManager.getUsername());
    }

    @Test
    public void J106_passwordSetInDaytimeOpensYouthHome_atNightTheTimeBlock() throws Exception {
        // Hour 10 is treated as day and hour 23 as night, as the outcomes asserted below show.
        setHour(10);
        setPassword(openPassword(), "1234");
        assertEquals("1234", man.youthPassword);
        rig.next(YouthMainActivity.class);

        // Turned off directly so the second pass goes through password setup again without using
        // the exit flow.
        YzUserManager.setYouthModelEnabled(false);
        setHour(23);
        setPassword(openPassword(), "5678");
        // At night, saving the password opens the description screen again with disable_time set,
        // not youth home.
        YouthDescriptionActivity blocked = rig.next(YouthDescriptionActivity.class);
        assertTrue(blocked.getIntent().getBooleanExtra("disable_time", false));
        // the first back press is held there
        assertTrue(blocked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The screen keeps running after the first back press, so the block cannot be left with a
        // single back press.
        assertFalse(blocked.isFinishing());
    }

    @Test
    public void J106_aConfirmationThatDiffersIsAskedAgain_leavingFromYouthHomeTakesOnlyThePassword() throws Exception {
        setHour(10);
        YouthPasswordActivity set = openPassword();
        type(set, com.ralmero.live.R.id.edit_text, "1234");
        type(set, com.ralmero.live.R.id.edit_text, "4321");
        // The hint shows and the screen waits for another confirmation. The third entry is checked
        // against the first 1234, so it matches and the password is saved.
        assertEquals(View.VISIBLE, set.mTvPasswordHint.getVisibility());
        type(set, com.ralmero.live.R.id.edit_text, "1234");
        AppRig.idleUntil("the password was not saved", YzUserManager::isYouthModelEnabled);

        // tv_exit on youth home leads to the description screen again, and its commit opens the
        // password screen in leaving mode.
        rig.next(YouthMainActivity.class).findViewById(com.ralmero.live.R.id.tv_exit).performClick();
        YouthDescriptionActivity off = rig.next(YouthDescriptionActivity.class);
        off.findViewById(com.ralmero.live.R.id.tv_commit).performClick();
        YouthPasswordActivity leave = rig.next(YouthPasswordActivity.class);
        // A single entry is all the leaving screen asks for. A wrong one shows the hint and leaves
        // youth mode on.
        type(leave, com.ralmero.live.R.id.edit_text, "0000");
        AppRig.idleUntil("the wrong password was not refused", () -> leave.mTvPasswordHint.getVisibility() == View.VISIBLE);
        assertTrue(YzUserManager.isYouthModelEnabled());
        type(leave, com.ralmero.live.R.id.edit_text, "1234");
        AppRig.idleUntil("the right password did not leave", () -> !YzUserManager.isYouthModelEnabled());
        // The right password switches youth mode off and returns to the normal home screen.
        rig.next(HomeActivity.class);
    }

    @Test
    public void J107_youthHomeListsTheVideos_refreshShowsNewOnes_aTapPlaysOne_oneThatCannotPlayCloses() throws Exception {
        String url = rig.rest.baseUrl() + "/videos/bear.mp4";
        // Seeded before the password is set, so the first load of youth home already lists this
        // video.
        rig.store().addYouthVideo("小熊跳舞", "", url);
        setHour(10);
        setPassword(openPassword(), "1234");
        YouthMainActivity main = rig.next(YouthMainActivity.class);
        // The whole window is searched, so the list is found wherever youth home lays it out.
        View shown = main.getWindow().getDecorView();
        AppRig.idleUntil("the video list did not load", () -> row(shown, "小熊跳舞") != null);
        String broken = rig.rest.baseUrl() + "/videos/broken.mp4";
        // Added after the first load, so only the refresh button can bring it into the list.
        rig.store().addYouthVideo("星空", "", broken);
        main.tvRefresh.performClick();
        AppRig.idleUntil("the refresh did not show the new video", () -> row(shown, "星空") != null);

        // Gives the shadow media player a 60000 ms clip for this source so that it can prepare and
        // start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(shown, "小熊跳舞").performClick();
        YouthVideoPlayActivity player = rig.next(YouthVideoPlayActivity.class);
        AppRig.idle();
        // The player state is private, so it is read by reflection and unboxed for comparison with
        // the library's playing constant.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, (int) ReflectionHelpers.getField(player.mVideoPlayer, "mCurrentState"));
        // Finished so that the next rig.next call hands back the second player.
        player.finish();

        // Makes this source throw when it is loaded, which is expected to finish the player
        // screen.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new java.io.IOException("no such video"));
        row(shown, "星空").performClick();
        YouthVideoPlayActivity failed = rig.next(YouthVideoPlayActivity.class);
        AppRig.idleUntil("the player did not close", failed::isFinishing);
    }

    @Test
    public void J108_manSeesTheYouthTipOncePerDay() throws Exception {
        HomeActivity home = rig.login(man);
        // The tip appears after login without any tap.
        AppRig.idleUntil("no youth tip", () -> tip(home) != null);
        YouthTipDialog tip = (YouthTipDialog) tip(home);
        // The dialog cannot be cancelled, so only its own buttons close it.
        assertFalse(shadowOf(tip.getDialog()).isCancelable());
        tip.getView().findViewById(com.ralmero.live.R.id.tv_setting).performClick();
        // The tip's settings button opens the same enabling description screen that the settings
        // row opens.
        assertTrue(rig.next(YouthDescriptionActivity.class).getIntent().getBooleanExtra("enable_youth_model", false));
        // The tip is still shown after the settings tap, so its cancel button can be tapped next.
        tip.getView().findViewById(com.ralmero.live.R.id.tv_cancel).performClick();
        AppRig.idle();
        assertEquals(null, tip(home));
        // Dismissing records the tip date, which is checked when a later home screen opens.
        assertNotNull(YzUserManager.getYouthModelTipDate());
        Activity again = rig.open(HomeActivity.class, new Intent());
        AppRig.idle();
        // A second home screen in the same process shows no tip on the same day.
        assertEquals(null, tip((FragmentActivity) again));
    }

    /**
     * Returns the first YouthTipDialog among the screen's top-level fragments, or null; nested
     * child fragments are not searched.
     */
    private static Fragment tip(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof YouthTipDialog) {
                return f;
            }
        }
        return null;
    }
}
