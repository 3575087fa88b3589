/*
 * Walks the woman's certification centre and the chat report screen under Robolectric, with each
 * test logging in through AppRig and checking SettingsRoutes for what the app sent. openCentre
 * taps the centre entry on the woman's Me fragment and waits until the screen has loaded its
 * states. pick resets the picture picker's repeat-tap guard, taps the view, and then calls the
 * picker's static result listener directly with a file from the rig. The tests set server fields
 * on the store user, such as identityAuth, so that the app sees a new state the next time the
 * centre loads.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import androidx.fragment.app.Fragment;

import com.ralmero.baselib.base.AppCache;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.tools.DoubleUtils;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.IdentityAuthAct;
import com.ralmero.yr.activity.ReportAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.fragment.FemaleMeFg;

import localserver.rest.SettingsRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J120 the certification centre, opened from the woman's Me tab; J121 identity verification with three pictures;
 * J123 reporting a user from the chat screen's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class J120_J123_VerificationTest {
    private AppRig rig;
    private Store.User woman;
    private SettingsRoutes area;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        woman = rig.user("13800000120", 2);
        // Kept as a field because all three tests seed it or read the reports and identities saved
        // on it.
        area = SettingsRoutes.of(rig.rest);
    }

    @After
    public void tearDown() {
        // Also resets the download flag below, since it is process-wide and would otherwise carry
        // into the next test.
        rig.close();
        // the beauty-app download marks itself in progress for the process
        AppCache.setApkDownloading(false);
    }

    private AuthAct openCentre(HomeActivity home) throws Exception {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FemaleMeFg) {
                ((FemaleMeFg) f).certificationCenterText.performClick();
            }
        }
        AuthAct centre = rig.next(AuthAct.class);
        // Waits for the loaded data, so the label assertions read the server state and not the
        // layout defaults.
        AppRig.idleUntil("the states were not loaded", () -> centre.mineData != null);
        return centre;
    }

    @Test
    public void J120_videoVerificationWaitsForIdentityThenOffersTheBeautyApp() throws Exception {
        HomeActivity home = rig.login(woman);
        AuthAct centre = openCentre(home);
        // Identity is not verified yet, so its row offers verification and video verification is
        // refused by toast.
        assertEquals("去认证", ((TextView) centre.findViewById(R.id.sfrz)).getText().toString());
        centre.findViewById(R.id.sprz).performClick();
        assertEquals("真人认证后，才能视频认证", toastText());
        centre.finish();

        // Identity is marked verified on the server and a beauty app version and URL are seeded
        // before the centre is opened again.
        woman.identityAuth = 2;
        area.beautyAppVersion = "1.0";
        area.beautyAppUrl = rig.rest.baseUrl() + "/beauty.apk";
        AppRig.idle();
        centre = openCentre(home);
        assertEquals("已认证", ((TextView) centre.findViewById(R.id.sfrz)).getText().toString());
        centre.findViewById(R.id.sprz).performClick();
        // Video verification now offers the beauty app, and confirming its dialog starts a
        // download.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_confirm).performClick();
        DownloadManager downloads = (DownloadManager) rig.app.getSystemService(Context.DOWNLOAD_SERVICE);
        AppRig.idleUntil("the beauty app was not downloaded", () -> shadowOf(downloads).getRequestCount() == 1);
        // Exactly one request is queued, and it points at the seeded URL.
        assertEquals(area.beautyAppUrl, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /** Taps the view, then picks a new picture in the picker it opened (the picker hands its result to the app's listener). */
    static void pick(AppRig rig, View view, String name) throws Exception {
        // the picker ignores an open within 800 ms of the last one, on a clock each test starts anew
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        AppRig.idle();
        view.performClick();
        AppRig.idle();
        // The picker screen is not driven; the picked file goes straight to the listener that the
        // app registered.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(rig.picked(name, ("picture " + name).getBytes("UTF-8"))));
        AppRig.idle();
    }

    @Test
    public void J121_selfieAndBothSidesOfTheIdAreUploadedForReview() throws Exception {
        AuthAct centre = openCentre(rig.login(woman));
        centre.findViewById(R.id.sfrz).performClick();
        IdentityAuthAct identity = rig.next(IdentityAuthAct.class);
        identity.findViewById(R.id.commit).performClick();
        // Submitting with no pictures is refused by toast.
        assertEquals("请完善资料", toastText());
        pick(rig, identity.findViewById(R.id.iv1), "selfie.jpg");
        pick(rig, identity.findViewById(R.id.iv2), "front.jpg");
        pick(rig, identity.findViewById(R.id.iv3), "back.jpg");
        AppRig.idle();
        identity.findViewById(R.id.commit).performClick();
        // Submitting sets her identity state to 1 on the server, which the centre then shows as
        // under review.
        AppRig.idleUntil("the pictures were not sent", () -> woman.identityAuth == 1);
        AppRig.idleUntil("no confirmation", () -> "提交成功，请耐心等待审核结果".equals(toastText()));
        for (String pic : new String[] {"avatar", "idFrontPic", "idBackPic"}) {
            // Each of the three pictures arrives as its own named field in the saved identity.
            assertNotNull(pic, area.account(woman.uid).identity.getAsJsonObject().get(pic));
        }
        AppRig.idleUntil("the centre did not show the review", () -> "认证中".contentEquals(((TextView) centre.findViewById(R.id.sfrz)).getText()));
    }

    @Test
    public void J123_reportTheChatPeerWithAReason() throws Exception {
        Store.User man = rig.user("13800001123", 1);
        HomeActivity home = rig.login(man);
        // Opens the chat directly by the woman's IM id, not through a list.
        UserMessageAct.startChat(home, woman.imId);
        UserMessageAct chat = rig.next(UserMessageAct.class);
        AppRig.idle();
        chat.findViewById(R.id.iv_more).performClick();
        AppRig.idleUntil("no menu", () -> ShadowDialog.getLatestDialog() != null
                && J105_J108_YouthFromAppTest.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报") != null);
        ((View) J105_J108_YouthFromAppTest.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").getParent()).performClick();
        ReportAct report = rig.next(ReportAct.class);
        AppRig.idle();
        report.findViewById(R.id.toolbarRightTv).performClick();
        // The report is refused until a reason is chosen.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        AppRig.idle();
        report.findViewById(R.id.tv_reason_1).performClick();
        AppRig.type(report, R.id.et_phone, man.mobile);
        AppRig.type(report, R.id.et_reason_detail, "发广告");
        // Lets 600 ms pass on the main looper clock, running any tasks delayed within it, before
        // the next taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // a new install asks for storage first: allowed, the picker opens
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        AppRig.row(report.rvPic, 0).findViewById(R.id.rl_add).performClick();
        // The first tap on the add cell asks for the storage permissions in this order; answering
        // yes opens the picker.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), rig.answerPermissions(true));
        AppRig.idle();
        // The proof picture goes straight to the picker's result listener, as in pick.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(rig.picked("proof.jpg", "picture proof.jpg".getBytes("UTF-8"))));
        AppRig.idle();
        // The list now has two items, while the report below carries a single picture URL.
        assertEquals(2, report.rvPic.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        report.findViewById(R.id.toolbarRightTv).performClick();
        // Waits for the server to record the report, then checks that it names the reported user,
        // the reporter, the reason text and one picture.
        AppRig.idleUntil("the report was not kept", () -> !area.reports.isEmpty());
        assertEquals(woman.uid, area.reports.get(0).get("beReportUid").getAsLong());
        assertEquals(man.uid, area.reports.get(0).get("uid").getAsLong());
        assertEquals("传播色情、暴力、反动等不良信息", area.reports.get(0).get("reportClassify").getAsString());
        assertEquals(1, area.reports.get(0).getAsJsonArray("picUrl").size());
    }
}
