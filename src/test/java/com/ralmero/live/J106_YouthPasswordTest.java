package com.ralmero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralmero.live.activity.YouthDescriptionActivity;
import com.ralmero.live.activity.YouthMainActivity;
import com.ralmero.live.activity.YouthPasswordActivity;
import com.ralmero.live.helper.YzUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J106: youth mode is turned on with a password entered twice and turned off only with that password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J106_YouthPasswordTest {

    private YouthEnv env;

    @Before
    public void setUp() throws Exception {
        env = new YouthEnv();
        env.setHour(12);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The description screen signs in and opens the password screen, as the user would. */
    private YouthPasswordActivity passwordScreen(boolean enable) throws Exception {
        YouthDescriptionActivity description = Robolectric.buildActivity(YouthDescriptionActivity.class,
                new Intent(env.app, YouthDescriptionActivity.class).putExtra("enable_youth_model", enable)).setup().get();
        YouthEnv.await("youth sign-in", YzUserManager::isLoggedIn);
        description.mTvCommit.performClick();
        return Robolectric.buildActivity(YouthPasswordActivity.class, YouthEnv.nextStarted(description)).setup().get();
    }

    private static void type(YouthPasswordActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.edit_text)).setText(password);
    }

    @Test
    public void setTwiceEntersYouthHomeThenOnlyThePasswordLeaves() throws Exception {
        YouthPasswordActivity set = passwordScreen(true);
        type(set, "1234");
        assertEquals(env.app.getString(R.string.confirm_password), set.mTvTitle.getText().toString());
        // a confirmation that differs is refused and asked for again
        type(set, "4321");
        assertEquals(View.VISIBLE, set.mTvPasswordHint.getVisibility());
        assertEquals("1234", set.mFirstPassword);
        type(set, "1234");
        YouthEnv.await("password set", set::isFinishing);
        assertEquals("1234", env.user.youthPassword);
        assertTrue(YzUserManager.isYouthModelEnabled());
        assertEquals(YouthMainActivity.class.getName(), YouthEnv.nextStarted(set).getComponent().getClassName());

        YouthPasswordActivity leave = passwordScreen(false);
        type(leave, "0000");
        YouthEnv.await("wrong password refused", () -> leave.mTvPasswordHint.getVisibility() == View.VISIBLE);
        assertFalse(leave.isFinishing());
        assertTrue(YzUserManager.isYouthModelEnabled());
        type(leave, "1234");
        YouthEnv.await("right password leaves", leave::isFinishing);
        assertFalse(YzUserManager.isYouthModelEnabled());
        assertEquals(YouthEnv.HOME, YouthEnv.nextStarted(leave).getComponent().getClassName());
    }
}
