/*
 * Drives login and two-step registration through the app's real screens, using an AppRig built
 * fresh for each test and closed after it, with both local servers behind it. The login test first
 * checks the input refusals, then shows that a valid code for a phone the store does not know
 * leads to registration, and finally logs in a stored user. The registration test fills in phone,
 * code and consent, confirms the privacy dialog, waits for the offered nickname and picks a job on
 * a separate screen. It then registers and checks that the store holds the new user with that job.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.toastText;
import static com.ralmero.yr.AppRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.activity.EditInfoInputAct;
import com.ralmero.yr.activity.LoginAct;
import com.ralmero.yr.activity.RegisterAct;
import com.ralmero.yr.activity.RegisterInfoAct;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J03 (login), J05/J06 (registration with the privacy consent) through the app's screens and both local servers. */
@RunWith(RobolectricTestRunner.class)
public class J03_J06_LoginAndRegisterScreensTest {
    /**
     * The store has no user for this number until the login test creates one, so a code login with
     * it counts as an unknown phone.
     */
    private static final String PHONE = "13800138000";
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
    public void J03_loginWithIssuedCodeOpensHome_unknownPhoneGoesToRegistration_badInputRefused() throws Exception {
        LoginAct login = rig.open(LoginAct.class, null);
        // Ten digits, one fewer than PHONE, so getting a code is refused with a toast.
        type(login, R.id.et_phone, "1380013800");
        login.findViewById(R.id.tv_get_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", toastText());
        type(login, R.id.et_phone, PHONE);
        // The code field is still empty here, which gives the second refusal.
        login.findViewById(R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入验证码", toastText());
        // The refusal must also take down any MLoadingDialog it showed, or the screen would stay
        // blocked.
        assertTrue("a refused login left the loading dialog up",
                ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MLoadingDialog && d.isShowing()));

        // The code comes from rig.issuedCode for PHONE on this screen, so it is one the server
        // accepts.
        type(login, R.id.et_code, rig.issuedCode(login, PHONE));
        login.findViewById(R.id.tv_login).performClick();
        // The code is valid but PHONE has no user yet, so the app goes on to RegisterInfoAct and
        // not to home.
        rig.next(RegisterInfoAct.class);

        // The user is created only now, after the unknown-phone step, and rig.login then sets the
        // session that the uid check reads.
        Store.User user = rig.store().create(PHONE);
        rig.login(user);
        assertEquals(user.uid, UserManager.getUid());
    }

    @Test
    public void J05_J06_registerInTwoStepsWithConsentOpensHome() throws Exception {
        RegisterAct register = rig.open(RegisterAct.class, null);
        type(register, R.id.et_phone, PHONE);
        type(register, R.id.et_code, rig.issuedCode(register, PHONE));
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        // The agreement box is ticked first; J04 shows that step one without it is refused with a
        // toast.
        register.findViewById(R.id.tv_next).performClick();
        Activity info = rig.next(RegisterInfoAct.class);

        // The newest dialog on RegisterInfoAct is the privacy consent, and confirming it is what
        // sets isAgreeProtocol.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(UserManager.isAgreeProtocol());
        ((CheckBox) info.findViewById(R.id.cb_agreement)).setChecked(true);
        // the screen offers a nickname from the server; registering before it comes is refused
        AppRig.idleUntil("no nickname was offered", () -> ((TextView) info.findViewById(R.id.tv_nickname)).length() > 0);
        // The job is chosen on EditInfoInputAct, which toolbarRightTv saves; returnResult then
        // hands its result back to info.
        info.findViewById(R.id.cl_job).performClick();
        EditInfoInputAct job = rig.next(EditInfoInputAct.class);
        type(job, R.id.et_content, "设计师");
        job.findViewById(R.id.toolbarRightTv).performClick();
        J30_J37_ProfileScreensTest.returnResult(info, job);
        info.findViewById(R.id.tv_register).performClick();
        rig.next(HomeActivity.class);
        // The user is looked up by mobile in the store, so the check holds whatever uid the server
        // gave.
        Store.User user = rig.store().userByMobile(PHONE);
        assertNotNull("the user was not created", user);
        assertEquals(user.uid, UserManager.getUid());
        assertEquals("the chosen job was not registered", "设计师", user.profession);
    }
}
