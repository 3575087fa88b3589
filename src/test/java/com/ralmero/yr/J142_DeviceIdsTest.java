/*
 * Drives a first launch from the splash to login on a fresh install. It checks the three start-up
 * reports the local REST server records: the install, the OpenInstall payload and the ad channel's
 * activation. The channel reaches the app through a minimal APK, built by channelApk, which is
 * swapped in as the application's sourceDir for the first launch only. A second launch then checks
 * that neither the install report nor the OpenInstall report is sent again.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idleUntil;
import static org.junit.Assert.assertEquals;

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
import com.ralmero.yr.activity.LoginAct;
import com.ralmero.yr.activity.SplashAct;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J142: a fresh install reports itself, its OpenInstall data and its ad channel's activation at
 * the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class J142_DeviceIdsTest {
    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Starts the app as the launcher would, with the package's own launch intent, and waits for
     * the splash to hand over to LoginAct.
     */
    private void launch() throws Exception {
        Intent launch = rig.app.getPackageManager().getLaunchIntentForPackage(rig.app.getPackageName());
        rig.open(SplashAct.class, launch);
        rig.next(LoginAct.class);
    }

    @Test
    public void J142_freshInstallReportsItsDeviceAndOpenInstallDataOnce() throws Exception {
        // a fresh install (utilcode's preferences outlive a test in this process)
        AppCache.setAppInstalled(false);
        // The OpenInstall report is expected to carry this clipboard text back in its clipboard
        // field.
        ClipboardManager clipboard = (ClipboardManager) rig.app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "invite_code=8866"));
        String sourceDir = rig.app.getApplicationInfo().sourceDir;
        // The swap lasts only for the launch. The finally block puts the real path back even when
        // launch throws, so later code does not read the built file.
        rig.app.getApplicationInfo().sourceDir = channelApk("{\"tracking\":\"baidu\"}").getPath();
        try {
            launch();
        } finally {
            rig.app.getApplicationInfo().sourceDir = sourceDir;
        }
        // The three conditions are awaited together because the reports arrive asynchronously
        // after the splash. The install count is then checked exactly.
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

        // With tracking set to baidu in the channel info, the activation goes to /api/verifyBaidu,
        // with the device id as imei and the device code as androidid.
        assertEquals("/api/verifyBaidu", rig.rest.starts().activations.get(0).get("path"));
        assertEquals(UserManager.getDeviceId(), rig.rest.starts().activations.get(0).get("imei"));
        assertEquals(DeviceUtils.getDeviceCode(rig.app), rig.rest.starts().activations.get(0).get("androidid"));

        // The installed flag is not reset before relaunching, so both counts must stay at one.
        launch();
        assertEquals(1, rig.rest.starts().installs.size());
        assertEquals(1, rig.rest.starts().openInstalls.size());
    }

    /** An APK whose signing block holds Walle's channel info, as an ad channel's build carries it. */
    private File channelApk(String channelInfo) throws Exception {
        // The layout is little-endian: the block's size, one id-value pair, the size again and the
        // 16-byte magic, then a 22-byte end-of-central-directory record. For the 20-byte info used
        // above, the pair takes 32 bytes, blockSize is 56 (it leaves out only the leading size
        // field), and the file is 86 bytes.
        byte[] info = channelInfo.getBytes(StandardCharsets.UTF_8);
        // The pair's length field counts its 4-byte id plus the value but not itself, so 8 + 4 +
        // the info bytes fill the buffer exactly.
        ByteBuffer pairs = ByteBuffer.allocate(12 + info.length).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(4 + info.length).putInt(0x71777777).put(info);
        long blockSize = pairs.capacity() + 24;
        ByteBuffer apk = ByteBuffer.allocate(8 + pairs.capacity() + 24 + 22).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(blockSize).put(pairs.array()).putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The signing block must end right where the central directory starts, so the record's
        // directory offset is this position: 8 + 32 + 8 + 16 = 64 in the example.
        int centralDirectory = apk.position();
        // Writes the signature, the four zero 16-bit counts as one long, a zero directory size,
        // the offset, and an empty comment length.
        apk.putInt(0x06054b50).putLong(0).putInt(0).putInt(centralDirectory).putShort((short) 0);
        File file = new File(rig.app.getCacheDir(), "channel.apk");
        Files.write(file.toPath(), apk.array());
        return file;
    }
}
