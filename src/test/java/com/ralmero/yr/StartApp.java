package com.ralmero.yr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.im.ImServer;
import localserver.rest.RestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README "Start"), not a test: its name keeps it out of the normal test run.
 * Robolectric creates the manifest's application (App; its onCreate initializes MMKV, which the
 * settings need); the start runs both local servers, points the app's settings at them, launches
 * the manifest's launcher activity, runs the main looper while following the activities it starts,
 * binds AndPermission's bridge service and allows what a permission dialog asks (as the system and the user would),
 * then prints the screen on top and saves a picture of its window as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final long RUN_MILLIS = 8000;
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> path = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RestServer rest = new RestServer();
        ImServer im = new ImServer(rest.store());
        String restUrl = rest.start();
        im.start();
        rest.setImAddress("127.0.0.1", im.tcpPort());
        rest.pointApp();
        AppRig.bindPermissionBridge(app);
        try {
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            long end = System.currentTimeMillis() + RUN_MILLIS;
            while (true) {
                for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
                    open(app, next);
                }
                if (System.currentTimeMillis() >= end) {
                    break;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                closeFinished();
                Thread.sleep(100);
                next = shadowOf(app).getNextStartedActivity();
            }
            print(restUrl, im);
        } finally {
            im.stop();
            rest.stop();
        }
    }

    /** Starts the activity the intent names on top of the others, as the system would. */
    private void open(Application app, Intent intent) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && !stack.isEmpty()) {
            // the system's permission dialog over the activity that asked (AndPermission's BridgeActivity too): the user allows
            AppRig.answer(stack.get(stack.size() - 1).get(), true);
            return;
        }
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            System.out.println("START: not an app screen, not opened: " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        path.add(type.getSimpleName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
        closeFinished();
    }

    /** Destroys the finished activities; the one that comes back on top is resumed. */
    private void closeFinished() {
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                topGone |= i == stack.size() - 1;
                if (i == stack.size() - 1) {
                    c.pause().stop();
                }
                c.destroy();
                stack.remove(i);
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    private void print(String restUrl, ImServer im) throws Exception {
        StringBuilder out = new StringBuilder("\n==== START: the screen that shows ====\n");
        out.append("servers: REST ").append(restUrl).append(", IM ").append(im.httpUrl())
                .append(" (long link 127.0.0.1:").append(im.tcpPort()).append(")\n");
        out.append("activities started: ").append(String.join(" -> ", path)).append('\n');
        if (stack.isEmpty()) {
            out.append("no activity is open: the app closed its screens\n");
        } else {
            Activity top = stack.get(stack.size() - 1).get();
            View decor = top.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, WIDTH, HEIGHT);
            out.append("resumed activity: ").append(top.getClass().getName()).append('\n');
            out.append("texts of its window:\n");
            texts(decor, out);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                out.append("dialog over it (").append(dialog.getClass().getName()).append("):\n");
                texts(dialog.getWindow().getDecorView(), out);
            }
            if (ShadowToast.getLatestToast() != null) {
                out.append("last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target", "start-screen.png").getAbsoluteFile();
            try (OutputStream file = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            out.append("picture of its window (").append(WIDTH).append('x').append(HEIGHT).append("): ").append(png).append('\n');
        }
        System.out.println(out.append("====================================="));
    }

    /** The texts of the visible views, in tree order; an empty field shows its hint in brackets. */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText().toString().replace("\n", "\n  ")).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
