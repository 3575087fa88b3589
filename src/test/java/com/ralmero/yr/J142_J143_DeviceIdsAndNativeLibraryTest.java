package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.Constants;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.DeviceUtils;
import com.ralmero.baselib.utils.OpenInstallUtils;
import com.ralmero.baselib.utils.SoLoadUtils;
import com.ralmero.baselib.widget.LoadSoDialog;
import com.ralmero.baseres.receiver.DownloadSoManager;
import com.ralmero.yr.activity.LoginAct;
import com.ralmero.yr.activity.SplashAct;
import com.ralmero.yr.helper.DevicesUtil;
import com.ralmero.yr.helper.MiitHelper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J142: a fresh install reports itself, its OpenInstall data and its ad channel's activation at
 * the splash; the OAID lookup as
 * App starts it. J143: the native call library downloaded from the local server as HomeActivity
 * does, kept only when its MD5 matches.
 */
@RunWith(RobolectricTestRunner.class)
public class J142_J143_DeviceIdsAndNativeLibraryTest {
    private AppRig rig;
    private final String expectedMd5 = SoLoadUtils.NERTC_SO_MD5;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        rig.close();
        SoLoadUtils.NERTC_SO_MD5 = expectedMd5;
        // a new process has not looked an OAID up yet
        App.setLocationReadyWithState(true, 0);
    }

    private void launch() throws Exception {
        Intent launch = rig.app.getPackageManager().getLaunchIntentForPackage(rig.app.getPackageName());
        rig.open(SplashAct.class, launch);
        rig.next(LoginAct.class);
    }

    @Test
    public void J142_freshInstallReportsItsDeviceAndOpenInstallDataOnce_oaidAsAppLooksItUp() throws Exception {
        // a fresh install (utilcode's preferences outlive a test in this process)
        AppCache.setAppInstalled(false);
        ClipboardManager clipboard = (ClipboardManager) rig.app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "invite_code=8866"));
        String sourceDir = rig.app.getApplicationInfo().sourceDir;
        rig.app.getApplicationInfo().sourceDir = channelApk("{\"tracking\":\"baidu\"}").getPath();
        try {
            launch();
        } finally {
            rig.app.getApplicationInfo().sourceDir = sourceDir;
        }
        idleUntil("the install was not reported", () -> AppCache.isAppInstalled()
                && rig.rest.starts().openInstalls.size() == 1 && rig.rest.starts().activations.size() == 1);
        assertEquals(1, rig.rest.starts().installs.size());
        assertEquals(UserManager.getDeviceId(), rig.rest.starts().installs.get(0).get("deviceCode"));
        JsonObject report = ((com.google.gson.JsonElement) rig.rest.starts().openInstalls.get(0)).getAsJsonObject();
        assertEquals("invite_code=8866", report.get("clipboard").getAsString());
        assertEquals(Constants.APP_CHANNEL_ID, report.get("appid").getAsString());
        assertEquals(OpenInstallUtils.getScreenSize(), report.get("resolution").getAsString());
        assertEquals(DeviceUtils.getDeviceCode(rig.app), report.get("deviceCode").getAsString());
        assertEquals(UserManager.getChannel(), report.get("source").getAsString());

        assertEquals("/api/verifyBaidu", rig.rest.starts().activations.get(0).get("path"));
        assertEquals(UserManager.getDeviceId(), rig.rest.starts().activations.get(0).get("imei"));
        assertEquals(DeviceUtils.getDeviceCode(rig.app), rig.rest.starts().activations.get(0).get("androidid"));

        launch();
        assertEquals(1, rig.rest.starts().installs.size());
        assertEquals(1, rig.rest.starts().openInstalls.size());

        // App looks the OAID up for a tracking channel; the device here has no OAID service
        new MiitHelper(((App) rig.app).appIdsUpdater).initialize(rig.app);
        assertFalse(App.isLocationReady());
        assertEquals("", DevicesUtil.getOaid());
        assertEquals("1008612", App.getStateString());
    }

    /** An APK whose signing block holds Walle's channel info, as an ad channel's build carries it. */
    private File channelApk(String channelInfo) throws Exception {
        byte[] info = channelInfo.getBytes(StandardCharsets.UTF_8);
        ByteBuffer pairs = ByteBuffer.allocate(12 + info.length).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(4 + info.length).putInt(0x71777777).put(info);
        long blockSize = pairs.capacity() + 24;
        ByteBuffer apk = ByteBuffer.allocate(8 + pairs.capacity() + 24 + 22).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(blockSize).put(pairs.array()).putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        int centralDirectory = apk.position();
        apk.putInt(0x06054b50).putLong(0).putInt(0).putInt(centralDirectory).putShort((short) 0);
        File file = new File(rig.app.getCacheDir(), "channel.apk");
        Files.write(file.toPath(), apk.array());
        return file;
    }

    @Test
    public void J143_nativeLibraryDownloadKeepsAFileWithTheRightMd5AndRefusesAnother() throws Exception {
        Store.User woman = rig.user("13800138143", 2);
        HomeActivity home = rig.login(woman);
        List<String> results = new ArrayList<>();
        DownloadSoManager.LoadSoCallback callback = new DownloadSoManager.LoadSoCallback() {
            @Override
            public void onLoadFailed(int requestCode) {
                results.add("failed " + requestCode);
            }

            @Override
            public void onLoadSucceed(int requestCode) {
                results.add("loaded " + requestCode);
            }
        };
        File library = new File(home.getDir("libs", Context.MODE_PRIVATE), SoLoadUtils.NERTC_SO_NAME);
        byte[] good = "ELF nertc library".getBytes(StandardCharsets.UTF_8);
        byte[] bad = "ELF damaged".getBytes(StandardCharsets.UTF_8);
        SoLoadUtils.NERTC_SO_MD5 = SoLoadUtils.bytesToHex(java.security.MessageDigest.getInstance("MD5").digest(good));

        rig.rest.starts().publishSoLibrary(bad);
        DownloadSoManager manager = new DownloadSoManager();
        manager.init(home, callback, 1);
        manager.checkAndLoadSo();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadSoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil("the bad download was not refused", () -> results.size() == 1);
        assertEquals("failed 1", results.get(0));
        assertEquals("网络异常，音视频组件下载失败，请检查网络后重新打开应用", toastText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse("the damaged file was loaded", SoLoadUtils.loadSoFromDir(home, SoLoadUtils.NERTC_SO_NAME));

        rig.rest.starts().publishSoLibrary(good);
        manager = new DownloadSoManager();
        manager.init(home, callback, 1);
        manager.checkAndLoadSo();
        idleUntil("the good download did not load", () -> results.size() == 2);
        assertEquals("loaded 1", results.get(1));
        assertArrayEquals(good, Files.readAllBytes(library.toPath()));
        assertTrue(SoLoadUtils.loadSoFromDir(home, SoLoadUtils.NERTC_SO_NAME));
    }
}
