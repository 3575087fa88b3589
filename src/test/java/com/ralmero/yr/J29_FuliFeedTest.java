/*
 * Seeds two short videos for a woman, one free and one priced at 10, then logs a man in. It checks
 * that his 福利 feed lists both, that the locked video's page is masked and gated by the VIP dialog,
 * and that its avatar still opens her profile.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.fragment.FuliFg;
import com.ralmero.yr.fragment.FuliVideoFg;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J29: the man's 福利 short-video feed; a locked video stops a man without membership at the gate. */
@RunWith(RobolectricTestRunner.class)
public class J29_FuliFeedTest {
    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void J29_feedListsPublishedVideos_lockedOneStopsAtTheGate_avatarOpensTheProfile() throws Exception {
        Store.User man = rig.user("13900000029", 1);
        Store.User woman = rig.user("13900000030", 2);
        rig.rest.home.addShortVideo(woman, "海边", "", 0);
        rig.rest.home.addShortVideo(woman, "私房", "", 10);
        HomeActivity home = rig.login(man);
        FuliFg feed = fragment(home, FuliFg.class);
        // The feed fragment loads as soon as home is shown, before its page is selected.
        AppRig.idleUntil("feed not loaded", () -> feed.adapter.getItemCount() == 2);

        ((ViewPager) home.findViewById(R.id.main_vp)).setCurrentItem(2, false);
        // Selecting page 2 of the home pager brings up the gate, because the video page then shown
        // is the locked one.
        AppRig.idleUntil("no gate", () -> ShadowDialog.getLatestDialog() instanceof CommonVipDialog);
        FuliVideoFg locked = fragment(home, FuliVideoFg.class);
        assertEquals("私房", locked.video.getTitle());
        assertEquals(View.VISIBLE, locked.videoMask.getVisibility());
        // The REST list confirms the man has not bought the locked video.
        assertTrue(rig.call(man, "/paradisebj/api/shortvideo/list?page=1").contains("\"isBought\":0"));

        locked.getView().findViewById(R.id.riv_avatar).performClick();
        rig.next(UserDetailAct.class);
    }
}
