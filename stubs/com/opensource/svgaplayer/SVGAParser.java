/*
 * Stand-in for SVGAPlayer's parser (the library is not served). An SVGA file is a zip archive of
 * the animation's images: each image in it becomes one frame, in archive order; a single image
 * file is an animation of one frame. Parsing runs off the main thread and the completion is called
 * on the main looper.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        WORKER.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                deliver(parse(readAll(in)), callback);
            } catch (IOException e) {
                deliver(null, callback);
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        WORKER.execute(() -> {
            try (InputStream in = url.openStream()) {
                deliver(parse(readAll(in)), callback);
            } catch (IOException e) {
                deliver(null, callback);
            }
        });
    }

    private void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        main.post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    /** The frames of the file, or null when it holds no image. */
    static SVGAVideoEntity parse(byte[] data) throws IOException {
        SVGAVideoEntity entity = new SVGAVideoEntity();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                byte[] bytes = readAll(zip);
                Bitmap frame = e.isDirectory() ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (frame != null) {
                    entity.frames.add(frame);
                }
            }
        }
        if (entity.frames.isEmpty()) {
            Bitmap single = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (single == null) {
                return null;
            }
            entity.frames.add(single);
        }
        return entity;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
