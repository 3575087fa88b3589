package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.LoginCallback;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.WechatSdkUtil;
import com.ralmero.yr.activity.SplashAct;

import localserver.im.ImServer;
import localserver.rest.RestServer;
import localserver.rest.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * J01: Robolectric creates the manifest's App; its onCreate sets up MMKV, the HTTP clients, Umeng,
 * WeChat, AMap location, the call kit (RTC), the IM kit and the OAID lookup, and each works after it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the key includes the graphics mode): App.onCreate registers the IM receivers
// on static lists that the tests on LocalIm, run as Application, register once a sandbox themselves.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J01_ProcessInitTest {

    @Test
    public void appOnCreateSetsUpEveryServiceAgainstTheStandIns() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertEquals("001gz_56", UserManager.getChannel());
        assertNotNull(WechatSdkUtil.api);
        assertSame(SplashAct.class, AVChatKit2.getAvChatOptions().entranceActivity);
        assertNull("no tracking channel in the APK: no OAID lookup", App.getOaid());

        // AMap: App's listener stores the fix
        System.setProperty("amap.location.latitude", "39.9042");
        System.setProperty("amap.location.longitude", "116.4074");
        System.setProperty("amap.location.city", "北京市");
        try {
            App.startLocation();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("amap.location.latitude");
            System.clearProperty("amap.location.longitude");
            System.clearProperty("amap.location.city");
        }
        assertEquals("39.904200", UserManager.getLatitude());
        assertEquals("北京市", UserManager.getCity());

        // IM: with App's client and login callback, a stored user logs in to the IM stand-in
        RestServer rest = new RestServer();
        ImServer im = new ImServer(rest.store());
        rest.start();
        im.start();
        try {
            rest.setImAddress("127.0.0.1", im.tcpPort());
            rest.pointApp();
            Store.User user = rest.store().create("13800000011");
            IMKVUtil.getInstance().setUserId(user.imId);
            IMKVUtil.getInstance().setToken(user.imToken);
            App.loginLogs.clear();
            IMClient.getInstance().login(user.imId, new LoginCallback() {
                @Override
                public void loginSuccess(long userId) {
                }

                @Override
                public void loginFail(String message) {
                }
            });
            for (int i = 0; i < 1000 && App.loginLogs.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(App.loginLogs.toString(), App.loginLogs.get(0).endsWith("::im登陆成功"));
            IMClient.getInstance().logout();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            im.stop();
            rest.stop();
        }
    }
}
