/*
 * Robolectric tests that drive the "me" area screens against a local server held by AppRig. Each
 * test gets a new rig in setUp, a SettingsRoutes view over the same rig's REST server, and a
 * closed rig in tearDown. A test opens a screen or logs a user in, then taps views as a user
 * would. It waits with idleUntil until both the app and the server have settled. It then checks
 * what is shown (titles, toasts, list rows) and what the store recorded (uploaded logs, task
 * states, claims). The text and tapLink helpers read a TextView and fire the ClickableSpan under a
 * given piece of text.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivovia.im.sdk.IMClient;

import com.google.gson.JsonObject;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.utils.UploadLogHelper;
import com.ralmero.yr.activity.ActionAct;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.MyAgreementAct;
import com.ralmero.yr.activity.MyTaskAct;
import com.ralmero.yr.activity.PhoneBillAct;
import com.ralmero.yr.activity.PrivacyAgreementAct;
import com.ralmero.yr.activity.QqwwAct;
import com.ralmero.yr.activity.RegisterInfoAct;
import com.ralmero.yr.activity.SettingAct;
import com.ralmero.yr.activity.UserAgreementAct;
import com.ralmero.yr.fragment.AgreementFg;
import com.ralmero.yr.fragment.FemaleMeFg;
import com.ralmero.yr.widget.BindPhoneDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.rest.ProfileData;
import localserver.rest.SettingsRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J124 the agreement pages, J125 log upload, J126 my tasks, J129 the give-aways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class J124_J129_MeScreensTest {
    private AppRig rig;
    /**
     * Routes view whose phoneBillDays the J129 test changes mid-test and whose account claims it
     * reads back, so it must wrap the rig the app is talking to.
     */
    private SettingsRoutes area;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // Built after the rig so that it wraps this test's REST server and not an earlier one.
        area = SettingsRoutes.of(rig.rest);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed, so the rig is always
        // closed.
        rig.close();
    }

    private static String text(Activity screen, int id) {
        // The cast is unchecked, so id must name a TextView on that screen; a missing view throws
        // a NullPointerException instead of failing an assertion.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the clickable span over the text in the view. */
    private static void tapLink(TextView view, String link) {
        // The view must hold styled text, because the cast to Spanned fails on plain text.
        Spanned text = (Spanned) view.getText();
        // Only the first occurrence of link is used.
        int at = text.toString().indexOf(link);
        // Takes the first ClickableSpan that covers the link's first character and calls onClick
        // directly; if no span covers it, the [0] index throws.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void J124_consentDialogAndRegistrationLinksOpenTheAgreements() throws Exception {
        // Registers a new phone number with the code the server issued and the agreement box
        // ticked. Tapping next leads to RegisterInfoAct, which shows a consent dialog. A link in
        // that dialog opens the privacy page, and a link on the info screen opens the user
        // agreement.
        com.ralmero.yr.activity.RegisterAct register = rig.open(com.ralmero.yr.activity.RegisterAct.class, null);
        AppRig.type(register, R.id.et_phone, "13800000124");
        AppRig.type(register, R.id.et_code, rig.issuedCode(register, "13800000124"));
        ((android.widget.CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        register.findViewById(R.id.tv_next).performClick();
        RegisterInfoAct info = rig.next(RegisterInfoAct.class);
        // Once RegisterInfoAct is open, the consent dialog is the latest dialog shown, and its
        // tv_content holds the privacy-policy link.
        tapLink(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content), "《隐私权政策》");
        assertEquals("隐私协议", text(rig.next(PrivacyAgreementAct.class), R.id.tv_title));
        tapLink(info.findViewById(R.id.tv_agreement), "《用户协议》");
        assertEquals("用户协议", text(rig.next(UserAgreementAct.class), R.id.tv_title));
    }

    @Test
    public void J124_myAgreementPagesLoadTheUserAgreementFirst() throws Exception {
        MyAgreementAct pages = rig.open(MyAgreementAct.class, null);
        // Idling lets the pager attach its first fragment before the lookup below.
        AppRig.idle();
        AgreementFg first = AppRig.fragment(pages, AgreementFg.class);
        assertEquals(1, first.pageType);
        // The test expects the first page's web view to have last loaded exactly the value
        // AppCache.getEncodedAppName returns for this screen.
        assertEquals(AppCache.getEncodedAppName(pages), shadowOf(first.webView).getLastLoadedUrl());
    }

    @Test
    public void J125_todaysImLogIsUploadedAtHomeFromSettingsAndOnAPush() throws Exception {
        Store.User man = rig.user("13800000125", 1);
        // The app runs App.onCreate once a process; here each test's App.onCreate added the package name to the IM client's log
        // path again, and UploadLogHelper keeps the files dir of the test that loaded it: both set as a new process has them.
        String logs = rig.app.getFilesDir() + "/imsdk/log/";
        // Sets the IM client's private logPath through reflection and then reruns its initXLog, so
        // today's IM log is written under this test's files dir.
        ReflectionHelpers.setField(IMClient.getInstance(), "logPath", logs);
        ReflectionHelpers.callInstanceMethod(IMClient.getInstance(), "initXLog");
        // UploadLogHelper.logDir is static, so its old value is saved here and restored in finally
        // even when an assertion fails.
        String logDir = UploadLogHelper.logDir;
        UploadLogHelper.logDir = logs;
        try {
            uploadsTodaysLog(man);
        } finally {
            UploadLogHelper.logDir = logDir;
        }
    }

    /**
     * Three routes each add one record to the store's userLogs: the home screen at login, the
     * settings row, and a push naming today's date. Because the count is checked as it grows (1,
     * 2, 3), each step proves that its own route uploaded.
     */
    private void uploadsTodaysLog(Store.User man) throws Exception {
        HomeActivity home = rig.login(man);
        idleUntil("the home screen did not upload today's log", () -> rig.store().userLogs.size() == 1);
        JsonObject saved = (JsonObject) rig.store().userLogs.get(0);
        assertEquals(String.valueOf(man.imId), saved.get("imId").getAsString());
        // The saved record's date uses the yyyy-MM-dd form, while the push below sends the compact
        // yyyyMMdd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), saved.get("date").getAsString());
        // The first uploaded URL must name an IM log file, which is recognised by the "imsdk_"
        // part of the name.
        assertTrue(saved.get("url").getAsJsonArray().get(0).getAsString().contains("imsdk_"));

        SettingAct settings = J105_J108_YouthFromAppTest.openSettings(rig, home);
        settings.findViewById(R.id.lluplog).performClick();
        idleUntil("the settings row did not upload", () -> "上传成功".equals(toastText()) && rig.store().userLogs.size() == 2);
        // A push with code 10 whose JSON date is today in yyyyMMdd form, for example
        // {"date":"20240101"} on that day.
        rig.im.serviceNotify(man.imId, 10, "{\"date\":\"" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "\"}");
        idleUntil("the push did not upload", () -> rig.store().userLogs.size() == 3);
        // a day without a log uploads nothing
        rig.im.serviceNotify(man.imId, 10, "{\"date\":\"20000101\"}");
        // idleUntil cannot wait for something that must not happen, so the test idles once and
        // then checks that the count stayed at 3.
        AppRig.idle();
        assertEquals(3, rig.store().userLogs.size());
    }

    @Test
    public void J126_identityVerifiedWomanSeesHerTasks() throws Exception {
        Store.User woman = rig.user("13800000126", 2);
        // Set on the store's user before login, so the app reads it when it loads her profile.
        woman.identityAuth = 2;
        // The first task carries a penalty of 10, which is shown as "未完成扣10钻". The second task is
        // marked done by her uid, so its row reads 已完成.
        ProfileData.of(rig.store()).addTask("上传头像", "上传一张真实头像", 10);
        ProfileData.of(rig.store()).addTask("完善资料", "填写全部资料", 20).doneBy.add(woman.uid);
        HomeActivity home = rig.login(woman);
        AppRig.idle();
        // the certification centre reads the verification states
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FemaleMeFg) {
                ((FemaleMeFg) f).certificationCenterText.performClick();
            }
        }
        AuthAct centre = rig.next(AuthAct.class);
        idleUntil("the states were not loaded", () -> centre.mineData != null);
        centre.finish();
        J105_J108_YouthFromAppTest.clickItem(home, "我的任务");
        MyTaskAct tasks = rig.next(MyTaskAct.class);
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        // The adapter holds three items. The two tasks sit at positions 1 and 2 in the order they
        // were added, and position 0 comes before them.
        idleUntil("the tasks were not listed", () -> list.getAdapter().getItemCount() == 3);
        TextView title = AppRig.row(list, 1).findViewById(R.id.tv_my_task_title);
        assertEquals("上传头像", title.getText().toString());
        // Activity findViewById returns the first matching view in the list, which here is the
        // first task's penalty text.
        assertEquals("未完成扣10钻", text(tasks, R.id.tv_my_task_punishment));
        assertEquals("待完成", ((TextView) AppRig.row(list, 1).findViewById(R.id.tv_my_task_status)).getText().toString());
        assertEquals("已完成", ((TextView) AppRig.row(list, 2).findViewById(R.id.tv_my_task_status)).getText().toString());
    }

    @Test
    public void J129_phoneCreditWaitsForItsDay_theDollNeedsABoundPhone() throws Exception {
        Store.User man = rig.user("13800000129", 1);
        // With 3 days left, the screen shows "倒数3天可领取" and a claim is refused with a toast naming
        // the same 3 days.
        area.phoneBillDays = 3;
        SettingAct settings = J105_J108_YouthFromAppTest.openSettings(rig, rig.login(man));
        settings.findViewById(R.id.ll_bill).performClick();
        ActionAct action = rig.next(ActionAct.class);
        // On ActionAct, this row is the one that opens PhoneBillAct.
        action.findViewById(R.id.ll_auto_greet_setting).performClick();
        PhoneBillAct bill = rig.next(PhoneBillAct.class);
        idleUntil("the days were not shown", () -> "倒数3天可领取".equals(text(bill, R.id.tvDays)));
        bill.findViewById(R.id.tv_get).performClick();
        idleUntil("the early claim was not refused", () -> "活动还有3天才能领取".equals(toastText()));
        // With 0 days left, the claim is accepted: the screen finishes and the store keeps the
        // user's current mobile under the "PhoneBill" key.
        area.phoneBillDays = 0;
        bill.findViewById(R.id.tv_get).performClick();
        idleUntil("the claim was not kept", () -> bill.isFinishing());
        assertEquals("话费申领成功，请耐心等待工作人员处理", toastText());
        assertEquals(man.mobile, area.account(man.uid).claims.get("PhoneBill"));

        // Clearing the store user's mobile makes the doll claim ask for a phone binding first.
        man.mobile = null;
        action.findViewById(R.id.ll).performClick();
        QqwwAct doll = rig.next(QqwwAct.class);
        AppRig.idle();
        doll.findViewById(R.id.tv_get).performClick();
        idleUntil("no bind dialog", () -> doll.getSupportFragmentManager().findFragmentByTag(BindPhoneDialog.TAG) != null);
        BindPhoneDialog bind = (BindPhoneDialog) doll.getSupportFragmentManager().findFragmentByTag(BindPhoneDialog.TAG);
        // Idling lets the bind dialog create its views before the fields are filled in.
        AppRig.idle();
        bind.etPhone.setText("13700000129");
        bind.tvGetCode.performClick();
        idleUntil("no code was sent", () -> rig.store().codeFor("13700000129") != null);
        bind.etCode.setText(rig.store().codeFor("13700000129"));
        bind.tvConfirm.performClick();
        idleUntil("the doll was not claimed", () -> doll.isFinishing());
        assertEquals("情趣娃娃申领成功，请耐心等待工作人员处理", toastText());
        // The bound number, not the cleared mobile, is recorded for this claim.
        assertEquals("13700000129", area.account(man.uid).claims.get("SexDoll"));
    }
}
