package com.ralmero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.ralmero.live.activity.YouthDescriptionActivity;
import com.ralmero.live.activity.YouthPasswordActivity;
import com.ralmero.live.helper.YouthHelper;
import com.ralmero.live.helper.YzUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J105: the youth-mode description screen signs the user in to youth mode and leads on to the password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J105_YouthDescriptionTest {

    private YouthEnv env;

    @Before
    public void setUp() throws Exception {
        env = new YouthEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private YouthDescriptionActivity open(Intent intent) {
        return Robolectric.buildActivity(YouthDescriptionActivity.class, intent).setup().get();
    }

    @Test
    public void fromSettingsItSignsInAndOpensThePasswordScreenToTurnItOn() throws Exception {
        // SettingAct's ll_teen
        YouthDescriptionActivity on = open(new Intent(env.app, YouthDescriptionActivity.class)
                .putExtra("enable_youth_model", true));
        assertEquals(env.app.getString(R.string.enable_youth_model), on.mTvCommit.getText().toString());
        YouthEnv.await("youth sign-in", () -> YzUserManager.getUserInfo() != null);
        assertEquals(env.user.uid, YzUserManager.getUid());
        assertEquals(env.user.yqToken, YzUserManager.getAccessToken());
        assertEquals("清风", YzUserManager.getUsername());

        on.mTvCommit.performClick();
        Intent next = YouthEnv.nextStarted(on);
        assertEquals(YouthPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("enable_youth_model", false));

        // YouthMainActivity's tv_exit: the same screen turns it off
        YouthDescriptionActivity off = open(new Intent(env.app, YouthDescriptionActivity.class)
                .putExtra("enable_youth_model", false));
        assertEquals(env.app.getString(R.string.disable_youth_model), off.mTvCommit.getText().toString());
        off.mTvCommit.performClick();
        assertFalse(YouthEnv.nextStarted(off).getBooleanExtra("enable_youth_model", true));
    }

    @Test
    public void atNightYouthModeOpensTheDescriptionThatHoldsTheFirstBackPress() {
        env.setHour(23);
        YouthDescriptionActivity from = open(new Intent(env.app, YouthDescriptionActivity.class));
        YouthHelper.launch(from);
        Intent intent = YouthEnv.nextStarted(from);
        assertEquals(YouthDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("disable_time", false));

        YouthDescriptionActivity night = open(intent);
        assertEquals(env.app.getString(R.string.disable_youth_model), night.mTvCommit.getText().toString());
        assertTrue(night.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(night.lastBackPressTime > 0);
        assertFalse(night.isFinishing());
    }
}
