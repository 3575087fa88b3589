/*
 * Covers three phone flows under Robolectric: finding another account by its phone, binding a
 * phone to an account that has none, and changing an existing phone. Each flow types a phone, taps
 * the get-code view and reads the issued code back from the store, so every verification code in
 * these tests is real. openPhoneRow reaches the phone row through the Me tab and the profile
 * editor; whether the man still has a mobile decides which screen the row opens. After each submit
 * the tests check the store's phone-to-user mapping.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.toastText;
import static com.ralmero.yr.AppRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralmero.yr.activity.BindPhoneAct;
import com.ralmero.yr.activity.ChangeMobileAct;
import com.ralmero.yr.activity.EditInfoAct;
import com.ralmero.yr.activity.FindAccountAct;
import com.ralmero.yr.activity.SettingAct;
import com.ralmero.yr.fragment.MaleMeFg;

import localserver.rest.SettingsRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J117 recover an account, J118 bind a phone, J119 change the phone: each with the code the REST stand-in sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class J117_J119_PhoneTest {
    private AppRig rig;
    private Store.User man;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13800000117", 1);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** Clicks the get-code view with the given id and returns the code sent to the phone. */
    private String code(Activity screen, int getCode, String phone) throws Exception {
        screen.findViewById(getCode).performClick();
        // Polls until the store has a code for that phone, since the request completes only after
        // the looper runs.
        AppRig.idleUntil("no code was sent", () -> rig.store().codeFor(phone) != null);
        return rig.store().codeFor(phone);
    }

    /** Opens the profile editor from the Me tab's edit button and taps the phone row. */
    private void openPhoneRow(boolean withoutPhone) throws Exception {
        HomeActivity home = rig.login(man);
        if (withoutPhone) {
            // Cleared after login, so the editor loads a profile without a phone and the row opens
            // the bind screen; with the phone kept, it opens the change screen.
            man.mobile = null;
        }
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only the man's Me fragment has the edit button used here.
            if (f instanceof MaleMeFg) {
                f.getView().findViewById(R.id.iv_edit).performClick();
            }
        }
        EditInfoAct edit = rig.next(EditInfoAct.class);
        AppRig.idle();
        edit.findViewById(R.id.cl_phone).performClick();
    }

    @Test
    public void J117_recoverTheAccountOfAPhone() throws Exception {
        Store.User old = rig.user("13900000117", 2);
        SettingAct settings = J105_J108_YouthFromAppTest.openSettings(rig, rig.login(man));
        settings.findViewById(R.id.llFindAccount).performClick();
        FindAccountAct find = rig.next(FindAccountAct.class);
        find.findViewById(R.id.tv_login).performClick();
        // Submitting with no phone is refused before any request is made.
        assertEquals("请输入手机号", toastText());
        type(find, R.id.etPhone, old.mobile);
        // A made-up code is refused with an error toast.
        type(find, R.id.etCode, "000000");
        find.findViewById(R.id.tv_login).performClick();
        AppRig.idleUntil("a wrong code was not refused", () -> "验证码错误".equals(toastText()));

        type(find, R.id.etCode, code(find, R.id.tvGetCode, old.mobile));
        AppRig.idle();
        find.findViewById(R.id.tv_login).performClick();
        // Waits for a dialog that actually has the user-name view, because getLatestDialog may
        // still return an earlier dialog.
        AppRig.idleUntil("no account was shown", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvUserName) != null);
        Dialog found = ShadowDialog.getLatestDialog();
        assertEquals("用户昵称：" + old.nickname, ((TextView) found.findViewById(R.id.tvUserName)).getText().toString());
        // Each recorded recovery is a pair of the requesting uid and the found account's uid, in
        // that order.
        long[] recovery = SettingsRoutes.of(rig.rest).recoveries.get(0);
        assertEquals(man.uid, recovery[0]);
        assertEquals(old.uid, recovery[1]);
    }

    @Test
    public void J118_manWithoutAPhoneBindsOne() throws Exception {
        openPhoneRow(true);
        BindPhoneAct bind = rig.next(BindPhoneAct.class);
        type(bind, R.id.et_phone, "13700000118");
        bind.findViewById(R.id.tv_update).performClick();
        // Submitting without a code is refused by toast before any request is made.
        assertEquals("请输入验证码", toastText());
        AppRig.idle();
        // Uses the rig's own code helper for this screen instead of code(), which needs the
        // get-code view's id.
        type(bind, R.id.et_code, rig.issuedCode(bind, "13700000118"));
        AppRig.idle();
        bind.findViewById(R.id.tv_update).performClick();
        AppRig.idleUntil("the phone was not bound", () -> "绑定成功".equals(toastText()));
        // The new number now maps to the same store object.
        assertSame(man, rig.store().userByMobile("13700000118"));
    }

    @Test
    public void J119_changeThePhone() throws Exception {
        openPhoneRow(false);
        ChangeMobileAct change = rig.next(ChangeMobileAct.class);
        type(change, R.id.etPhone, "13700000119");
        change.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", toastText());
        type(change, R.id.etCode, code(change, R.id.tvGetCode, "13700000119"));
        AppRig.idle();
        change.findViewById(R.id.tv_login).performClick();
        // The change is confirmed by toast only after the server has answered.
        AppRig.idleUntil("the phone was not changed", () -> "更换成功".equals(toastText()));
        assertSame(man, rig.store().userByMobile("13700000119"));
        // The old number is freed, so it no longer maps to any user.
        assertEquals(null, rig.store().userByMobile("13800000117"));
        // The man still holds a token after the change.
        assertNotNull(man.token);
    }
}
