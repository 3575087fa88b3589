/*
 * Checks, under Robolectric with a plain Application, that JSWebviewManager.openWebview starts
 * JSWebviewActivity on the page address with a fourdeviceid query parameter added, and that the
 * activity loads that address, takes the given title and registers a JS object named "android".
 * Each call on that object is checked through what it leaves behind: the intents the activity
 * starts, the permission request it makes and the pictures saved under the public Pictures folder.
 * A LocalPages server, created before each test and stopped after it, serves the 8x6 pic.png on a
 * free port. The second test plays a page's photo request and the camera app's answer.
 */
package com.weldevan.websdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J111: JSWebviewManager.openWebview opens JSWebviewActivity on the page; its JS object "android" does each job. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J111_JSWebviewActivityTest {
    /**
     * One fresh server per test: setUp creates it on a new free port, so base differs between
     * tests, and tearDown stops it with no delay.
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
    public void openWebviewLoadsThePageAndTheAndroidInterfaceWorks() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric records the start instead of running it; getNextStartedActivity takes that
        // intent off the list, so the activity must be built from it by hand.
        JSWebviewManager.getInstance().openWebview(app, pages.base + "/page.html", "活动");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JSWebviewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The device id from AppUtils is added as the only query parameter, so a page address of
        // base + "/page.html" becomes base + "/page.html?fourdeviceid=" + id.
        assertEquals(pages.base + "/page.html?fourdeviceid=" + new AppUtils(app).getDeviceId(), url);

        // setup() takes the activity through create, start and resume, and it reads its "url"
        // extra on the way.
        JSWebviewActivity activity = Robolectric.buildActivity(JSWebviewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("活动", activity.getTitle().toString());
        // The shadow keeps the objects given to addJavascriptInterface, so the test calls them
        // directly as the page's script would.
        JSCallAndroid android = (JSCallAndroid) shadowOf(activity.webView).getJavascriptInterface("android");

        // The JSON is never parsed by the test; it only checks that the game activity gets the
        // same string as its NativeWebBean extra.
        String bean = "{\"linkUrl\":\"" + pages.base + "/game.html\",\"content\":\"退出游戏？\",\"screenFlag\":true,\"showStyle\":2}";
        android.openNativeWeb(bean);
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(JSGameWebviewActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(bean, game.getStringExtra("NativeWebBean"));

        android.openThirdWeb(pages.base + "/third.html");
        Intent third = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, third.getAction());
        assertEquals(Uri.parse(pages.base + "/third.html"), third.getData());

        // Without the storage permission the image waits for it, then is downloaded and saved.
        android.saveImageUrl(pages.base + "/pic.png");
        // Nothing is saved yet because storage permission is not held; the activity asks for it
        // with REQUEST_PENDING_URL and keeps the address until the answer.
        assertEquals(0, LocalPages.pictures().length);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.REQUEST_PENDING_URL, request.requestCode);
        // Permissions are granted in the shadow before the answer is delivered, so any check the
        // app makes afterwards finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File[] saved = LocalPages.waitForPictures(1);
        // A width of 8 matches the 8x6 image LocalPages serves, showing the downloaded bytes
        // themselves were saved.
        assertEquals(8, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        // Runs the main-thread work due in the next second before the capture, which must then add
        // a second picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.captureScreen();
        LocalPages.waitForPictures(2);
    }

    @Test
    public void aPhotoTakenForThePageReachesThePage() throws Exception {
        // Built straight from an intent carrying only the url extra, without going through
        // openWebview.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), JSWebviewActivity.class).putExtra("url", pages.base + "/page.html");
        JSWebviewActivity activity = Robolectric.buildActivity(JSWebviewActivity.class, intent).setup().get();
        AtomicReference<Uri[]> received = LocalPages.askForPhoto(activity.webView);

        // The camera app saves the photo where it was asked to and answers with no data.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("the camera app is told where to save the photo", output);
        // A null result intent means the photo can only be found at the EXTRA_OUTPUT address,
        // which the page must receive as its single file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, received.get());
    }
}
