package com.ralmero.yr;

import static com.ralmero.yr.AppRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.live.widget.YouthTipDialog;
import com.ralmero.yr.activity.SettingAct;

import java.util.TimeZone;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J105–J108: youth mode as a man reaches it from the app: settings, the password, the night-hours route, the daily tip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class J105_J108_YouthFromAppTest {
    private final TimeZone zone = TimeZone.getDefault();
    private AppRig rig;
    private Store.User man;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13800000105", 1);
    }

    @After
    public void tearDown() {
        rig.close();
        TimeZone.setDefault(zone);
    }

    /** Opens the settings from the Me tab's grid, as the man taps it. */
    static SettingAct openSettings(AppRig rig, HomeActivity home) throws Exception {
        clickItem(home, "设置");
        return rig.next(SettingAct.class);
    }

    /** Taps the list row of any tab that shows the text. */
    static void clickItem(FragmentActivity screen, String text) throws Exception {
        ViewPager pager = screen.findViewById(R.id.main_vp);
        for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            AppRig.idle();
            View row = row(pager, text);
            if (row != null) {
                row.performClick();
                AppRig.idle();
                return;
            }
        }
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            View row = f.getView() == null ? null : row(f.getView(), text);
            if (row != null) {
                row.performClick();
                AppRig.idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static View row(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View child = v;
            while (child.getParent() instanceof View && !(child.getParent() instanceof RecyclerView)) {
                child = (View) child.getParent();
            }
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
        int utcHour = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private YouthPasswordActivity openPassword() throws Exception {
        SettingAct settings = openSettings(rig, rig.login(man));
        settings.findViewById(R.id.ll_teen).performClick();
        YouthDescriptionActivity description = rig.next(YouthDescriptionActivity.class);
        AppRig.idleUntil("no youth sign-in", YzUserManager::isLoggedIn);
        description.findViewById(R.id.tv_commit).performClick();
        return rig.next(YouthPasswordActivity.class);
    }

    private static void setPassword(YouthPasswordActivity screen, String password) throws Exception {
        type(screen, com.ralmero.live.R.id.edit_text, password);
        type(screen, com.ralmero.live.R.id.edit_text, password);
        AppRig.idleUntil("the password was not saved", YzUserManager::isYouthModelEnabled);
    }

    @Test
    public void J105_settingsTeenRowOpensYouthDescription() throws Exception {
        SettingAct settings = openSettings(rig, rig.login(man));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_teen).getVisibility());
        settings.findViewById(R.id.ll_teen).performClick();
        YouthDescriptionActivity description = rig.next(YouthDescriptionActivity.class);
        assertTrue(description.getIntent().getBooleanExtra("enable_youth_model", false));
    }

    @Test
    public void J106_passwordSetInDaytimeOpensYouthHome_atNightTheTimeBlock() throws Exception {
        setHour(10);
        setPassword(openPassword(), "1234");
        assertEquals("1234", man.youthPassword);
        rig.next(YouthMainActivity.class);

        YzUserManager.setYouthModelEnabled(false);
        setHour(23);
        setPassword(openPassword(), "5678");
        YouthDescriptionActivity blocked = rig.next(YouthDescriptionActivity.class);
        assertTrue(blocked.getIntent().getBooleanExtra("disable_time", false));
    }

    @Test
    public void J107_youthHomeListsTheVideos() throws Exception {
        rig.store().addYouthVideo("小熊跳舞", "", "http://127.0.0.1/v.mp4");
        setHour(10);
        setPassword(openPassword(), "1234");
        YouthMainActivity main = rig.next(YouthMainActivity.class);
        AppRig.idleUntil("the video list did not load", () -> row(main.getWindow().getDecorView(), "小熊跳舞") != null);
    }

    @Test
    public void J108_manSeesTheYouthTipOncePerDay() throws Exception {
        HomeActivity home = rig.login(man);
        AppRig.idleUntil("no youth tip", () -> tip(home) != null);
        assertNotNull(YzUserManager.getYouthModelTipDate());
        Activity again = rig.open(HomeActivity.class, new Intent());
        AppRig.idle();
        assertEquals(null, tip((FragmentActivity) again));
    }

    private static Fragment tip(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof YouthTipDialog) {
                return f;
            }
        }
        return null;
    }
}
