/*
 * Opens JSGameWebviewActivity on a NativeWebBean JSON whose linkUrl is a file in a temporary
 * folder, so no server is needed, and checks the loaded address, landscape orientation, the user
 * agent suffix and that back alone does not close the game. It then drives the
 * DragFloatActionButton with made-up touch events: a drag moves it by the finger's offset and
 * opens nothing, while a tap opens the BackPopup showing the bean's content. Cancel hides the
 * popup and leaves the game running; OK finishes the activity.
 */
package com.weldevan.websdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J112: the full-screen game page loads the page's link; the drag button moves, and a tap opens the back popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J112_JSGameWebviewActivityTest {
    /**
     * The game page file lives here and is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gamePageLoadsAndTheDragButtonOpensTheBackPopup() throws Exception {
        File page = folder.newFile("game.html");
        Files.write(page.toPath(), "<html><body>game</body></html>".getBytes(StandardCharsets.UTF_8));
        String link = Uri.fromFile(page).toString();
        String bean = "{\"linkUrl\":\"" + link + "\",\"content\":\"确定退出游戏吗？\",\"screenFlag\":true,\"showStyle\":2}";
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, JSGameWebviewActivity.class).putExtra("NativeWebBean", bean);
        // visible() attaches the window, so the button has a position and the popup can show.
        JSGameWebviewActivity activity = Robolectric.buildActivity(JSGameWebviewActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(link, shadowOf(activity.webView).getLastLoadedUrl());
        // With screenFlag true in the bean, the game screen is expected in landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith("jp_runtime/embedded"));
        // Back is swallowed: leaving the game goes only through the popup's OK.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // A drag moves the button and opens nothing.
        DragFloatActionButton button = activity.dragButton;
        float x = button.getX();
        float y = button.getY();
        // Down at (100,100) and move to (60,130) is an offset of -40 in x and +30 in y, so the
        // button should end at x - 40, y + 30.
        touch(button, MotionEvent.ACTION_DOWN, 100, 100);
        touch(button, MotionEvent.ACTION_MOVE, 60, 130);
        touch(button, MotionEvent.ACTION_UP, 60, 130);
        assertEquals(x - 40, button.getX(), 0.01f);
        assertEquals(y + 30, button.getY(), 0.01f);
        // A drag must not count as a click, so the popup field is still unset.
        assertNull(activity.backPopup);

        // A tap opens the back popup with the page's text; cancel closes it, OK leaves the game.
        touch(button, MotionEvent.ACTION_DOWN, 60, 130);
        touch(button, MotionEvent.ACTION_UP, 60, 130);
        shadowOf(Looper.getMainLooper()).idle();
        BackPopup popup = activity.backPopup;
        assertTrue(popup.isShowing());
        assertEquals("确定退出游戏吗？", ((TextView) popup.findViewById(R.id.content)).getText().toString());
        popup.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());

        // The second tap reuses the same popup object, which is why the earlier reference shows
        // again.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        popup.okButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Event times and meta state are 0; the event is recycled after dispatch to return it to the
     * pool.
     */
    private static void touch(DragFloatActionButton button, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }
}
