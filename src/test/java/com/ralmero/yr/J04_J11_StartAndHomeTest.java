package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idle;
import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.AppRig.toastText;
import static com.ralmero.yr.AppRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.state.lifecycle.StatusPool;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.Constants;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.yr.activity.LoginAct;
import com.ralmero.yr.activity.RegisterAct;
import com.ralmero.yr.activity.SplashAct;
import com.ralmero.yr.activity.UserAgreementAct;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.LoginRequestBean;
import com.ralmero.yr.fragment.FuliFg;
import com.ralmero.yr.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J04 (register step 1 refused), J07 (forced logout), J08 (hosts re-resolved), J09 (channel report),
 * J10 (update prompt), J11 (home tabs by sex, double-back exit) from the launcher with both local servers.
 */
@RunWith(RobolectricTestRunner.class)
public class J04_J11_StartAndHomeTest {
    /**
     * A single number shared by most tests; J11 adds a second one for a user of the other kind.
     */
    private static final String PHONE = "13800138004";
    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        rig.close();
        // HomeActivity's and App's logout latch stays set in this process after a forced logout
        AppCache.setNetworkAvailable(false);
    }

    /** The user's stored session, as an earlier login left it. */
    private static void storeSession(Store.User u) {
        // All five fields are set because the splash treats a user as logged in from these. The
        // sex decides which home tabs J11 sees.
        UserManager.setUid(u.uid);
        UserManager.setToken(u.token);
        UserManager.setSex(u.sex);
        UserManager.setImId(u.imId);
        UserManager.setImToken(u.imToken);
    }

    /** Starts the app from its launcher as the manifest does. */
    private SplashAct launch() {
        // This is the same intent the launcher sends, so the route through SplashAct matches a
        // real start.
        Intent launch = rig.app.getPackageManager().getLaunchIntentForPackage(rig.app.getPackageName());
        return rig.open(SplashAct.class, launch);
    }

    private long requests(String path) {
        // Only exact matches count, so a path with a query string or another prefix is not
        // counted; the list's own lock is held while streaming it.
        synchronized (rig.rest.requested) {
            return rig.rest.requested.stream().filter(path::equals).count();
        }
    }

    @Test
    public void J04_registerStepOneRefusesAWrongCodeWithTheServersMessage_agreementOpens() throws Exception {
        // The issued code is correct but the agreement is unticked, so the first refusal is about
        // consent and not the code.
        RegisterAct register = rig.open(RegisterAct.class, null);
        type(register, R.id.et_phone, PHONE);
        String code = rig.issuedCode(register, PHONE);
        type(register, R.id.et_code, code);
        register.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请同意用户协议", toastText());

        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        // The wrong code is always different from the issued one: an issued 000000 gives 111111,
        // and any other issued code gives 000000.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.tv_next).performClick();
        // tv_next becoming enabled again is taken as the sign that the server's answer has come
        // back.
        idleUntil("the refusal did not come", () -> register.findViewById(R.id.tv_next).isEnabled());
        assertEquals("验证码错误", toastText());
        // A refused code must start no screen at all.
        assertNull("a refused code went on", shadowOf(rig.app).getNextStartedActivity());

        // The agreement link works on its own, whether or not step one succeeded.
        register.findViewById(R.id.tv_agreement).performClick();
        rig.next(UserAgreementAct.class);
    }

    @Test
    public void J07_status96AfterALoginElsewhereLogsOutToLogin() throws Exception {
        // The second argument is 1 here and 2 for the J11 user with fewer tabs.
        Store.User u = rig.user(PHONE, 1);
        storeSession(u);
        // Logging in again on the API for the same phone, outside the app, is the login elsewhere.
        // Status 0 confirms it succeeded, while the app still holds the token stored before it.
        AppApiService api = ServiceFactory.createDefaultService(AppApiService.class);
        api.sendCode(PHONE).blockingFirst();
        assertEquals(0, api.userLogin(new LoginRequestBean(PHONE, rig.store().codeFor(PHONE))).blockingFirst().status);

        // The order is home first, then the splash, then login; the test checks the user is logged
        // out once LoginAct opens.
        launch();
        rig.next(HomeActivity.class);
        rig.next(SplashAct.class);
        rig.next(LoginAct.class);
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void J07_imKickOffLogsOutToLogin() throws Exception {
        Store.User u = rig.user(PHONE, 2);
        // The peer must only connect after this client's IM login has finished, or there would be
        // nothing to kick off.
        rig.login(u);
        idleUntil("the IM login did not end", () -> IMClient.getInstance().getCurrentStatus() == StatusPool.STATUS_LOGIN);

        // rig.peer logs the same user in a second time; try-with-resources closes it even when an
        // assertion fails.
        try (AutoCloseable elsewhere = rig.peer(u)) {
            rig.next(SplashAct.class);
            assertEquals("登陆状态异常，请重新登陆", toastText());
            assertFalse(UserManager.isLoggedIn());
            rig.next(LoginAct.class);
        }
    }

    @Test
    public void J08_imHostDownAtTheRelogin_gateFailureFetchesTheHostsAgain() throws Exception {
        // Logging in first brings the IM to a live link before the stop below.
        rig.login(rig.user(PHONE, 1));
        // the IM host stored is the build's own, and that does not answer (no server at its port of this machine)
        AppCache.setImUrl(Constants.getApiUrl());
        // the long link's server goes away: its heartbeats go unanswered, the IM logs in again from the gate
        rig.im.stop();
        // the gate call fails and the ping of AppCache.pingHost (this machine) succeeds: ApiOutOfTimeEvent
        idleUntil("the hosts were not fetched again", () -> AppCache.getImUrl().equals(rig.rest.baseUrl()));
        // the IM server back, the IM logs in again through the gate of the hosts fetched
        rig.im.start();
        rig.rest.setImAddress("127.0.0.1", rig.im.tcpPort());
        idleUntil("the IM did not log in again", () -> IMClient.getInstance().getCurrentStatus() == StatusPool.STATUS_LOGIN);
    }

    @Test
    public void J09_homeReportsTheInstallChannelOnce() throws Exception {
        // u.channel stays null until the app reports, and that is what the wait below watches.
        Store.User u = rig.user(PHONE, 1);
        storeSession(u);
        // a fresh install (utilcode's preferences outlive a test in this process)
        SPUtils.getInstance().remove("isUpdateChannel");
        launch();
        rig.next(HomeActivity.class);
        idleUntil("the channel was not reported", () -> u.channel != null);
        assertEquals(UserManager.getChannel(), u.channel);
        assertEquals(UserManager.getDeviceId(), u.deviceCode);

        // On the second launch the removed preference has been set again, so no further report
        // should be made.
        launch();
        rig.next(HomeActivity.class);
        // This single idle gives a second report, if one were sent, the chance to reach the count.
        idle();
        assertEquals(1, requests("/paradisebj/api/updateChannel"));
    }

    @Test
    public void J10_newerVersionPromptsAtTheSplash_optionalOneGoesOnToLogin() throws Exception {
        rig.store().latestVersion.put("version", "9.9.9");
        // A versionCode one above the installed one is enough to trigger the prompt.
        rig.store().latestVersion.put("versionCode", AppUtils.getAppVersionCode() + 1);
        rig.store().latestVersion.put("updateList", Arrays.asList("修复已知问题", "优化体验"));
        rig.store().latestVersion.put("url", rig.rest.baseUrl() + "/app.apk");
        // With forceUpdate set to 1 the prompt has no cancel button, which the GONE check
        // confirms.
        rig.store().latestVersion.put("forceUpdate", 1);
        launch();
        idleUntil("no update prompt", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_cancel).getVisibility());

        // The same version offered as optional shows a second prompt on a new launch.
        rig.store().latestVersion.put("forceUpdate", 0);
        launch();
        idleUntil("no second prompt", () -> ShadowDialog.getShownDialogs().size() > 1);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_content);
        // The text is "最新版本：v" followed by the version, then each updateList entry on its own
        // line.
        assertEquals("最新版本：v9.9.9\n修复已知问题\n优化体验", content.getText().toString());
        // No session is stored, so cancelling an optional update goes on to LoginAct.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_cancel).performClick();
        rig.next(LoginAct.class);
    }

    @Test
    public void J10_updateAsksForStorage_aDenialShowsTheRefusal_allowedItDownloadsAndGoesOn() throws Exception {
        rig.store().latestVersion.put("version", "9.9.9");
        rig.store().latestVersion.put("versionCode", AppUtils.getAppVersionCode() + 1);
        rig.store().latestVersion.put("url", rig.rest.baseUrl() + "/app.apk");
        rig.store().latestVersion.put("forceUpdate", 0);
        launch();
        idleUntil("no update prompt", () -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Both storage permissions are requested in this order, and answerPermissions returns the
        // list it answered.
        List<String> storage = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prompt.findViewById(R.id.tv_update_confirm).performClick();
        assertEquals(storage, rig.answerPermissions(false));
        idleUntil("no refusal", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
                && "允许读写权限才能正常使用更新功能".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
        // Dismissing every message dialog keeps the refusal from being matched again later.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(android.R.id.message) != null).forEach(Dialog::dismiss);

        // The same prompt is still usable after the denial, and a second tap asks again.
        prompt.findViewById(R.id.tv_update_confirm).performClick();
        assertEquals(storage, rig.answerPermissions(true));
        rig.next(LoginAct.class);
        DownloadManager downloads = rig.app.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The download id is stored under KEY_DOWNLOAD_ID plus the version, here "9.9.9", and the
        // request it names has the offered URL.
        assertEquals(rig.rest.baseUrl() + "/app.apk", shadowOf(shadowOf(downloads).getRequest(SPUtils.getInstance().getLong(UpdateUtils.KEY_DOWNLOAD_ID + "9.9.9"))).getUri().toString());
    }

    @Test
    public void J11_homeShowsTheTabsOfTheUsersSex_startUpCallsReachTheServer_doubleBackExits() throws Exception {
        Store.User man = rig.user(PHONE, 1);
        storeSession(man);
        launch();
        HomeActivity home = rig.next(HomeActivity.class);
        // Sex 1 gives six tabs, with 福利 third at index 2 backed by FuliFg.
        assertEquals(Arrays.asList("聊天", "频道", "福利", "消息", "我的", "动态"), titles(home));
        assertTrue(((HomeActivity.ViewPagerAdapter) ((ViewPager) home.findViewById(R.id.main_vp)).getAdapter()).getItem(2) instanceof FuliFg);
        // Home opened once, and each of the four start-up paths was requested at least once.
        idleUntil("home's start-up calls did not all reach the server", () -> man.openCount == 1
                && Stream.of("live/plat/gameConfig", "listAnnouncementConfigs", "index/bindMobileWindows", "index/settings")
                        .allMatch(path -> requests("/paradisebj/api/" + path) > 0));

        // The first back press only shows a toast; the second one finishes home.
        back(home);
        assertEquals("再按一次退出程序", toastText());
        assertFalse(home.isFinishing());
        back(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // A sex-2 user gets five tabs, the same list without 福利.
        storeSession(rig.user("13800138005", 2));
        launch();
        assertEquals(Arrays.asList("聊天", "频道", "消息", "我的", "动态"), titles(rig.next(HomeActivity.class)));
    }

    private static void back(HomeActivity home) {
        // A down and an up event are both sent, as one real key press would send them.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static List<String> titles(HomeActivity home) {
        PagerAdapter adapter = ((ViewPager) home.findViewById(R.id.main_vp)).getAdapter();
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a null title into "null" rather than failing.
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return titles;
    }
}
