package com.ralmero.yr;

import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralmero.baselib.base.AppCache;
import com.ralmero.yr.activity.AuthAct;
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

/** J120 the certification centre, opened from the woman's Me tab. */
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
        area = SettingsRoutes.of(rig.rest);
    }

    @After
    public void tearDown() {
        rig.close();
        // the beauty-app download marks itself in progress for the process
        AppCache.setInForeground(false);
    }

    private AuthAct openCentre(HomeActivity home) throws Exception {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FemaleMeFg) {
                ((FemaleMeFg) f).certificationCenterText.performClick();
            }
        }
        AuthAct centre = rig.next(AuthAct.class);
        AppRig.idleUntil("the states were not loaded", () -> centre.mineData != null);
        return centre;
    }

    @Test
    public void J120_videoVerificationWaitsForIdentityThenOffersTheBeautyApp() throws Exception {
        HomeActivity home = rig.login(woman);
        AuthAct centre = openCentre(home);
        assertEquals("去认证", ((TextView) centre.findViewById(R.id.sfrz)).getText().toString());
        centre.findViewById(R.id.sprz).performClick();
        assertEquals("真人认证后，才能视频认证", toastText());
        centre.finish();

        area.account(woman.uid).identityAuth = 2;
        area.beautyAppVersion = "1.0";
        area.beautyAppUrl = rig.rest.baseUrl() + "/beauty.apk";
        AppRig.idle();
        centre = openCentre(home);
        assertEquals("已认证", ((TextView) centre.findViewById(R.id.sfrz)).getText().toString());
        centre.findViewById(R.id.sprz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_confirm).performClick();
        DownloadManager downloads = (DownloadManager) rig.app.getSystemService(Context.DOWNLOAD_SERVICE);
        AppRig.idleUntil("the beauty app was not downloaded", () -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(area.beautyAppUrl, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
