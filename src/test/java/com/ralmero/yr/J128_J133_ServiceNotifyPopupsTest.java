/*
 * Robolectric tests that push ServiceNotify messages, each with a numeric code and a JSON body,
 * through the rig's IM server to a logged-in man. Each test then checks that the matching screen
 * or dialog fragment appears. The shown helper waits until a fragment with a given tag is attached
 * and returns it as a DialogFragment.
 */
package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralmero.yr.activity.LevelUpgradeAct;
import com.ralmero.yr.widget.RechargeBindPhoneDialog;
import com.ralmero.yr.widget.RechargeGetPetDialog;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J128, J132, J133: ServiceNotify pushes from the IM server reach the app's dispatcher and show their popups. */
@RunWith(RobolectricTestRunner.class)
public class J128_J133_ServiceNotifyPopupsTest {
    private AppRig rig;
    /**
     * A new man is made for every test in setUp, and each test logs him in itself.
     */
    private Store.User man;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13800000128", 1);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private static DialogFragment shown(FragmentActivity screen, String tag) throws InterruptedException {
        // Waits for the tag to appear and then looks it up again; the cast assumes the fragment
        // under that tag is a DialogFragment.
        AppRig.idleUntil(tag + " is not shown", () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void J128_levelUpPushOpensTheLevelUpScreen() throws Exception {
        rig.login(man);
        rig.im.serviceNotify(man.imId, 9, "{\"level\":3,\"content\":\"恭喜升到3级\",\"iconUrl\":\"\",\"propType\":0,\"myPetUrl\":\"\"}");
        LevelUpgradeAct up = rig.next(LevelUpgradeAct.class);
        // If the extra is missing, the value is 0, so the test fails with 0 against 3 instead of a
        // NullPointerException.
        assertEquals(3, up.getIntent().getSerializableExtra("key_data") == null ? 0
                : ((com.ralmero.yr.bean.LevelUpgradeBean) up.getIntent().getSerializableExtra("key_data")).getLevel());
    }

    @Test
    public void J132_bindPhonePopupShowsOnce() throws Exception {
        HomeActivity home = rig.login(man);
        rig.im.serviceNotify(man.imId, 8, "");
        // Dismisses the first popup before the same push arrives a second time.
        shown(home, RechargeBindPhoneDialog.TAG).dismissAllowingStateLoss();
        AppRig.idle();
        rig.im.serviceNotify(man.imId, 8, "");
        // Absence cannot be waited for, so the test idles twice and then expects that no popup
        // with the tag is attached: the dialog is shown only once.
        AppRig.idle();
        AppRig.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(RechargeBindPhoneDialog.TAG));
    }

    @Test
    public void J133_rechargePetPopupShowsTheGift() throws Exception {
        HomeActivity home = rig.login(man);
        rig.im.serviceNotify(man.imId, 11, "{\"title\":\"获得宠物\",\"content\":\"充值送小猫\",\"effectUrl\":\"\",\"voiceUrl\":\"\"}");
        DialogFragment pet = shown(home, RechargeGetPetDialog.TAG);
        // The gift text is looked for in the dialog window's decor view, where it may appear a few
        // looper turns after the fragment is attached.
        AppRig.idleUntil("no gift text", () -> J105_J108_YouthFromAppTest.row(pet.getDialog().getWindow().getDecorView(), "充值送小猫") != null);
        assertNotNull(J105_J108_YouthFromAppTest.row(pet.getDialog().getWindow().getDecorView(), "获得宠物"));
    }
}
