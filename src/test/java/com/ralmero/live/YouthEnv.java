package com.ralmero.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ralmero.baselib.base.UserManager;
import com.ralmero.live.helper.BridgeHelper;
import com.ralmero.live.net.factory.ServiceFactory;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import localserver.rest.RestServer;
import localserver.rest.Store;

/**
 * What the youth-mode tests share: the local REST server, what App.onCreate does for youth mode
 * (MMKV, the clients, the bridge to the home screen), and a signed-in user of the main app.
 */
final class YouthEnv {

    static final String HOME = "com.ralmero.yr.HomeActivity";

    final Application app = ApplicationProvider.getApplicationContext();
    final RestServer server = new RestServer();
    final Store.User user;
    private final TimeZone zone = TimeZone.getDefault();

    YouthEnv() throws IOException {
        MMKV.initialize(app);
        com.ralmero.baselib.net.factory.ServiceFactory.initDefaultClient();
        UserManager.setChannel("001gz_56");
        server.start();
        server.pointApp();
        // services are kept per class; a new server port needs new ones
        ServiceFactory.serviceCache.clear();
        ServiceFactory.buildClient();
        BridgeHelper.setBridge(context -> context.startActivity(new Intent().setClassName(context, HOME)));
        user = server.store().create("13800138000");
        user.nickname = "清风";
        UserManager.setUid(user.uid);
        UserManager.setToken(user.token);
        UserManager.setImId(user.imId);
        UserManager.setImToken(user.imToken);
    }

    void stop() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** Makes the local hour {@code hour} (through the default time zone) for YouthHelper's window. */
    void setHour(int hour) {
        int utcHour = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** Runs the main looper until {@code done} holds; replies come in on OkHttp's and Rx's threads. */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
