package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.activity.LoginAct;
import com.ralmero.yr.activity.SplashAct;

import localserver.rest.RestServer;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * J02: the manifest's launcher, SplashAct, fetches api.json from the REST stand-in, reports the
 * install, checks the version and routes: a new user to LoginAct, a logged-in user to HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the key includes the graphics mode): App.onCreate registers the IM receivers
// on static lists that the tests on LocalIm, run as Application, register once a sandbox themselves.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J02_SplashRoutingTest {
    private RestServer rest;

    @Before
    public void setUp() throws Exception {
        rest = new RestServer();
        rest.start();
        rest.pointApp();
    }

    @After
    public void tearDown() {
        rest.stop();
    }

    /** Launches the launcher activity and gives the screen it opens. */
    private Intent routeFromLauncher() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAct.class.getName(), launch.getComponent().getClassName());
        SplashAct splash = Robolectric.buildActivity(SplashAct.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void newUserReachesLoginWithTheHostsOfApiJson() throws Exception {
        AppCache.setCommonUrl("http://127.0.0.1:1/");
        assertEquals(LoginAct.class.getName(), routeFromLauncher().getComponent().getClassName());
        assertEquals(rest.baseUrl() + "/", AppCache.getCommonUrl());
    }

    @Test
    public void loggedInUserReachesHome() throws Exception {
        Store.User user = rest.store().create("13800000021");
        user.sex = 1;
        UserManager.setUid(user.uid);
        UserManager.setToken(user.token);
        UserManager.setSex(user.sex);
        UserManager.setImId(user.imId);
        UserManager.setImToken(user.imToken);
        assertEquals(HomeActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
    }
}
