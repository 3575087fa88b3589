/*
 * Exercises the settings hub and two of its branches, privacy permissions and auto-greeting
 * scripts, by tapping the real screens under Robolectric. Each test logs in through AppRig and
 * enters through J105_J108_YouthFromAppTest.openSettings. The tests seed SettingsRoutes before the
 * screens load and check it afterwards for what the app saved. clickInDialog is also used by other
 * tests. It finds a DialogFragment by its tag and taps a row in its window by visible text,
 * polling first because the list can fill after the dialog appears.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.HSLXDetailActivity;
import com.ralmero.yr.activity.HSLXEditActivity;
import com.ralmero.yr.activity.PrivateSettingAct;
import com.ralmero.yr.activity.SettingHSLXListAct;
import com.ralmero.yr.activity.SettingAct;
import com.ralmero.yr.activity.SplashAct;

import localserver.rest.SettingsRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J114 the settings hub, J115 the privacy settings, J116 the auto-greeting scripts, reached from the Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class J114_J116_SettingsTest {
    private AppRig rig;
    private Store.User man;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13800000114", 1);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void J114_clearCacheThenLogOutBackToTheLauncher() throws Exception {
        SettingAct settings = J105_J108_YouthFromAppTest.openSettings(rig, rig.login(man));
        settings.findViewById(R.id.ll_cache).performClick();
        // Clearing the cache needs a confirm in the latest shown dialog, and the success toast
        // comes only after the looper has run.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppRig.idleUntil("the cache was not cleared", () -> "缓存清理成功!".equals(toastText()));

        settings.findViewById(R.id.tv_logout).performClick();
        // Logging out returns to the splash screen, clears the logged-in state and finishes the
        // settings screen.
        rig.next(SplashAct.class);
        assertFalse(UserManager.isLoggedIn());
        assertEquals(true, settings.isFinishing());
    }

    @Test
    public void J115_permissionRowsOpenTheSystemPageAndShowWhatWasGranted() throws Exception {
        SettingAct settings = J105_J108_YouthFromAppTest.openSettings(rig, rig.login(man));
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
        settings.findViewById(R.id.ll_private).performClick();
        PrivateSettingAct privacy = rig.next(PrivateSettingAct.class);
        TextView camera = privacy.findViewById(R.id.tv_camera);
        // The camera has not been granted at this point, so the row shows the not-enabled text.
        assertEquals("未开启", camera.getText().toString());

        privacy.findViewById(R.id.ll_camera).performClick();
        // The row opens the system app-details page for a result; Robolectric only records that
        // start, so the intent is taken from the shadow.
        Intent system = shadowOf(privacy).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // The permission is granted while the system page is out, and the result comes back as
        // cancelled, so the row has to turn on from the granted permission and not from the result
        // code.
        shadowOf(rig.app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(privacy).receiveResult(system, Activity.RESULT_CANCELED, null);
        AppRig.idleUntil("the camera row did not turn on", () -> "已开启".contentEquals(camera.getText()));
        // The settings screen's back button finishes it.
        settings.findViewById(R.id.iv_back).performClick();
        assertEquals(true, settings.isFinishing());
    }

    /** Taps the row that shows the text in the dialog fragment shown under the tag. */
    static void clickInDialog(FragmentActivity screen, String tag, String text) throws Exception {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing tag fails here with a clear message instead of a NullPointerException on the
        // next line.
        assertNotNull(tag + " is not shown", dialog);
        // Waits because the dialog's list can load after the dialog appears.
        AppRig.idleUntil(text + " is not listed", () -> J105_J108_YouthFromAppTest.row(dialog.getDialog().getWindow().getDecorView(), text) != null);
        // Looked up again because the lambda above keeps no result.
        J105_J108_YouthFromAppTest.row(dialog.getDialog().getWindow().getDecorView(), text).performClick();
        AppRig.idle();
    }

    @Test
    public void J116_videoVerifiedWomanWritesAnAutoGreeting() throws Exception {
        // Only this test needs a woman; the second argument is 2 here, while the man uses 1.
        Store.User woman = rig.user("13800000116", 2);
        SettingsRoutes area = SettingsRoutes.of(rig.rest);
        // Seeds script type 1 under key 7; the saved scripts are read back under these same two
        // keys at the end.
        area.addScriptType(1, 7, "初次见面");
        SettingAct settings = J105_J108_YouthFromAppTest.openSettings(rig, rig.login(woman));
        settings.findViewById(R.id.ll_auto_greet_setting).performClick();
        // She is not yet video-verified, so the first tap shows a dialog whose confirm leads to
        // the verification screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Set on the server before the looper runs, so the app reads her as verified when the
        // screen loads.
        woman.videoAuth = 2;
        rig.next(AuthAct.class);
        AppRig.idleUntil("the video verification was not read", UserManager::isVideoAuthed);

        // Once she is verified, the same row opens the script list instead of the dialog.
        settings.findViewById(R.id.ll_auto_greet_setting).performClick();
        SettingHSLXListAct list = rig.next(SettingHSLXListAct.class);
        list.findViewById(R.id.tv_add).performClick();
        AppRig.idle();
        clickInDialog(list, "SelectHSLXDialog", "初次见面");
        HSLXDetailActivity detail = rig.next(HSLXDetailActivity.class);
        detail.findViewById(R.id.tv_add).performClick();
        AppRig.idle();
        // Picks the all-day entry in the period dialog before any message is added.
        clickInDialog(detail, "AddDZHHSDialog", "全天");
        detail.findViewById(R.id.tv_add_item).performClick();
        Intent editing = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The edit screen started for a result is opened by hand from the recorded intent, because
        // Robolectric does not launch it.
        HSLXEditActivity edit = rig.open(HSLXEditActivity.class, editing);
        edit.findViewById(R.id.tv_save).performClick();
        // Saving with no text is refused with a toast.
        assertEquals("请输入内容", toastText());
        AppRig.idle();
        AppRig.type(edit, R.id.et_msg, "你好呀");
        edit.findViewById(R.id.tv_save).performClick();
        // The edit screen's result intent is passed back to the detail screen by hand, as the
        // system would do.
        shadowOf(detail).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        AppRig.idle();
        // The toolbar's right text button sends the whole script to the server.
        detail.findViewById(R.id.toolbarRightTv).performClick();
        AppRig.idleUntil("the script was not saved", () -> area.account(woman.uid).scripts.containsKey(1));
        // The path follows the saved JSON: type 1, key 7L, the first entry, its msgList, and that
        // list's first msg.
        assertEquals("你好呀", area.account(woman.uid).scripts.get(1).get(7L).get(0).getAsJsonObject()
                .getAsJsonArray("msgList").get(0).getAsJsonObject().get("msg").getAsString());
    }
}
