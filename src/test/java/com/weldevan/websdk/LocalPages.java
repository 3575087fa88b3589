package com.weldevan.websdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.robolectric.util.ReflectionHelpers;

/** Pages and a picture served on 127.0.0.1 for the websdk tests, and the pictures the app saved. */
public class LocalPages {
    public final HttpServer server;
    public final String base;

    public LocalPages() throws Exception {
        // FileProvider keeps each authority's roots for the process; an earlier test's roots lie in its own files dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static File[] pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Runs the main looper until the app has saved {@code count} pictures (a download runs on its own thread). */
    public static File[] waitForPictures(int count) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pictures().length >= count) {
                return pictures();
            }
            Thread.sleep(10);
        }
        fail("pictures saved: " + pictures().length + ", expected " + count);
        return null;
    }

    /** The page's {@code <input type="file" accept="image/*" capture>}: asks the web view's chrome client to take a photo. */
    public static AtomicReference<Uri[]> askForPhoto(JSWebView webView) {
        AtomicReference<Uri[]> received = new AtomicReference<>();
        ValueCallback<Uri[]> callback = received::set;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        return received;
    }
}
