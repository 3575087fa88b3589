/*
 * Runs the same checks as the activity test for JSWebviewFragment, hosted in a bare
 * AppCompatActivity: the fragment loads its address, sets the host's title, calls its finish
 * callback when the page ends and registers a JS object named "android". Here permission requests
 * are made through the host, and their answers are given to the host, which must pass them on to
 * the fragment before the image is saved. A LocalPages server is created before each test and
 * stopped after it. The camera test sends a thumbnail back in the result, yet the page must still
 * receive the address where the full photo was saved.
 */
package com.weldevan.websdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J113 (web part): JSWebviewFragment loads the game page, tells when it finished, and its JS object "android" works. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J113_JSWebviewFragmentTest {
    /**
     * A fresh server per test, created in setUp and stopped without delay in tearDown.
     */
    private LocalPages pages;

    @Before
    public void setUp() throws Exception {
        pages = new LocalPages();
    }

    @After
    public void tearDown() {
        pages.server.stop(0);
    }

    @Test
    public void fragmentLoadsTheGamePageAndTheAndroidInterfaceWorks() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A plain AppCompatActivity with no layout of its own; the fragment goes into its content
        // view.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String url = pages.base + "/game?hasuserform=1&fourtoken=t1";
        AtomicInteger finished = new AtomicInteger();
        // The callback counts page finishes, so the test can check it fires exactly once.
        JSWebviewFragment fragment = new JSWebviewFragment(url, "游戏", finished::incrementAndGet);
        // commitNow creates the fragment's view at once, so its webView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
        assertEquals("游戏", host.getTitle().toString());
        // Robolectric's web view loads nothing, so the finish is signalled by calling the client
        // directly.
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, url);
        assertEquals(1, finished.get());
        // The fragment keeps back from closing its host.
        host.onBackPressed();
        assertFalse(host.isFinishing());

        JSCallAndroidForFragment android = (JSCallAndroidForFragment) shadowOf(fragment.webView).getJavascriptInterface("android");
        String bean = "{\"linkUrl\":\"" + pages.base + "/game.html\",\"content\":\"退出游戏？\",\"screenFlag\":false,\"showStyle\":1}";
        android.openNativeWeb(bean);
        Intent game = shadowOf(host).getNextStartedActivity();
        assertEquals(JSGameWebviewActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(bean, game.getStringExtra("NativeWebBean"));

        // The permission answer comes back to the fragment, which then saves the image.
        android.saveImageUrl(pages.base + "/pic.png");
        // The fragment asks through its host, so the request is read from the host's shadow.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The answer reaches only the host; the picture is saved only if it is passed on to the
        // fragment.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        LocalPages.waitForPictures(1);
    }

    @Test
    public void aPhotoTakenForThePageInTheFragmentReachesThePage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The finish callback is not under test here, so it does nothing.
        JSWebviewFragment fragment = new JSWebviewFragment(pages.base + "/game", "游戏", () -> { });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AtomicReference<Uri[]> received = LocalPages.askForPhoto(fragment.webView);

        // The camera app answers with a thumbnail in its extras; the page gets the full photo's address.
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("the camera app is told where to save the photo", output);
        // A 4x3 thumbnail under "data", as camera apps may send alongside the saved photo.
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, thumbnail);
        // The page gets the EXTRA_OUTPUT address, not the thumbnail.
        assertArrayEquals(new Uri[]{output}, received.get());
    }
}
