package com.ralmero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmero.live.activity.YouthDescriptionActivity;
import com.ralmero.live.widget.YouthTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J108: the daily youth-mode tip stays until it is cancelled and leads to the youth-mode settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J108_YouthTipDialogTest {

    @Test
    public void tipStaysUntilCancelledAndLeadsToTurningYouthModeOn() {
        // HomeActivity.checkYouthTip shows it on the home screen
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        YouthTipDialog tip = YouthTipDialog.newInstance();
        tip.show(home.getSupportFragmentManager());
        YouthEnv.idle();
        assertTrue(tip.getDialog().isShowing());
        assertFalse(shadowOf(tip.getDialog()).isCancelable());

        tip.getView().findViewById(R.id.tv_setting).performClick();
        Intent next = YouthEnv.nextStarted(home);
        assertEquals(YouthDescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("enable_youth_model", false));
        assertTrue(tip.getDialog().isShowing());

        tip.getView().findViewById(R.id.tv_cancel).performClick();
        YouthEnv.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("YouthTipDialog"));
    }
}
