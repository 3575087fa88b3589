/*
 * Stand-in for SVGAPlayer's SVGAParser (the library is not served): reads an SVGA file from the
 * assets or a URL (downloads are kept in the cache folder) on a background thread and decodes it
 * into an SVGAVideoEntity, answering on the main thread. It reads the 2.x format (a
 * zlib-deflated protobuf movie with its PNG images) and the 1.x zip (movie.binary or movie.spec
 * beside the image files); vector shapes, masks and audio are skipped.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * decode tells the two formats apart by the zip signature and inflates anything else as a 2.x
 * movie. A Proto cursor walks the wire fields, and readMovie and readSprite, or readSpec for JSON,
 * fill an SVGAVideoEntity, while putImage turns each image entry into a Bitmap and drops any that
 * fail to decode. check turns a movie with no view box or no frames into null, and finish then
 * calls onError, as it does for any exception.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                finish(decode(readAll(in)), callback);
            } catch (Exception e) {
                finish(null, callback);
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try {
                // Cache files are named by the hex of the URL string's hashCode, so two URLs with
                // the same 32-bit hash share one file, whereas the library names them by an MD5
                // digest of the URL.
                File cache = new File(new File(context.getCacheDir(), "svga"),
                        Integer.toHexString(url.toString().hashCode()) + ".svga");
                byte[] data;
                if (cache.isFile()) {
                    try (InputStream in = new FileInputStream(cache)) {
                        data = readAll(in);
                    }
                } else {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        data = readAll(in);
                    } finally {
                        connection.disconnect();
                    }
                    SVGAVideoEntity entity = decode(data);
                    cache.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(cache)) {
                        out.write(data);
                    }
                    finish(entity, callback);
                    return;
                }
                finish(decode(data), callback);
            } catch (Exception e) {
                finish(null, callback);
            }
        });
    }

    private void finish(SVGAVideoEntity entity, ParseCompletion callback) {
        mainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    static SVGAVideoEntity decode(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            return decodeZip(data);
        }
        byte[] movie;
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            movie = readAll(in);
        }
        SVGAVideoEntity entity = new SVGAVideoEntity();
        readMovie(new Proto(movie), entity, null);
        return check(entity);
    }

    private static SVGAVideoEntity decodeZip(byte[] data) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    String name = entry.getName();
                    files.put(name.substring(name.lastIndexOf('/') + 1), readAll(zip));
                }
            }
        }
        SVGAVideoEntity entity = new SVGAVideoEntity();
        if (files.containsKey("movie.binary")) {
            readMovie(new Proto(files.get("movie.binary")), entity, files);
        } else if (files.containsKey("movie.spec")) {
            readSpec(new JSONObject(new String(files.get("movie.spec"), StandardCharsets.UTF_8)), entity, files);
        } else {
            return null;
        }
        return check(entity);
    }

    private static SVGAVideoEntity check(SVGAVideoEntity entity) {
        return entity.viewBoxWidth > 0 && entity.viewBoxHeight > 0 && entity.frames > 0 ? entity : null;
    }

    /** An image value is PNG data, or in a zip the name of the file holding it. */
    private static void putImage(SVGAVideoEntity entity, String key, byte[] value, Map<String, byte[]> files) {
        if (files != null && !isPng(value)) {
            String name = new String(value, StandardCharsets.UTF_8);
            value = files.containsKey(name) ? files.get(name) : files.get(name + ".png");
        }
        if (value == null && files != null) {
            value = files.get(key + ".png");
        }
        Bitmap bitmap = value == null ? null : BitmapFactory.decodeByteArray(value, 0, value.length);
        if (bitmap != null) {
            entity.images.put(key, bitmap);
        }
    }

    private static boolean isPng(byte[] value) {
        return value.length > 4 && (value[0] & 0xFF) == 0x89 && value[1] == 'P' && value[2] == 'N' && value[3] == 'G';
    }

    // MovieEntity: 2 params, 3 images (map entries: 1 key, 2 value), 4 sprites.
    private static void readMovie(Proto movie, SVGAVideoEntity entity, Map<String, byte[]> files) {
        while (movie.next()) {
            if (movie.field == 2) {
                Proto params = movie.message();
                while (params.next()) {
                    switch (params.field) {
                        case 1: entity.viewBoxWidth = params.float32(); break;
                        case 2: entity.viewBoxHeight = params.float32(); break;
                        case 3: entity.fps = (int) params.varint(); break;
                        case 4: entity.frames = (int) params.varint(); break;
                        default: params.skip();
                    }
                }
            } else if (movie.field == 3) {
                Proto image = movie.message();
                String key = null;
                byte[] value = null;
                while (image.next()) {
                    if (image.field == 1) {
                        key = new String(image.bytes(), StandardCharsets.UTF_8);
                    } else if (image.field == 2) {
                        value = image.bytes();
                    } else {
                        image.skip();
                    }
                }
                if (key != null && value != null) {
                    putImage(entity, key, value, files);
                }
            } else if (movie.field == 4) {
                entity.sprites.add(readSprite(movie.message()));
            } else {
                movie.skip();
            }
        }
    }

    // SpriteEntity: 1 imageKey, 2 frames. FrameEntity: 1 alpha, 2 layout (x, y, width, height),
    // 3 transform (a, b, c, d, tx, ty).
    private static SVGAVideoEntity.Sprite readSprite(Proto proto) {
        SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
        while (proto.next()) {
            if (proto.field == 1) {
                sprite.imageKey = new String(proto.bytes(), StandardCharsets.UTF_8);
            } else if (proto.field == 2) {
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                Proto f = proto.message();
                while (f.next()) {
                    if (f.field == 1) {
                        frame.alpha = f.float32();
                    } else if (f.field == 2 || f.field == 3) {
                        float[] v = new float[f.field == 2 ? 4 : 6];
                        if (f.field == 3) {
                            v[0] = 1;
                            v[3] = 1;
                        }
                        boolean transform = f.field == 3;
                        Proto values = f.message();
                        while (values.next()) {
                            if (values.field >= 1 && values.field <= v.length) {
                                v[values.field - 1] = values.float32();
                            } else {
                                values.skip();
                            }
                        }
                        if (transform) {
                            setTransform(frame, v);
                        } else {
                            frame.layout.set(v[0], v[1], v[0] + v[2], v[1] + v[3]);
                        }
                    } else {
                        f.skip();
                    }
                }
                sprite.frames.add(frame);
            } else {
                proto.skip();
            }
        }
        return sprite;
    }

    private static void setTransform(SVGAVideoEntity.Frame frame, float[] v) {
        frame.transform.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
    }

    private static void readSpec(JSONObject spec, SVGAVideoEntity entity, Map<String, byte[]> files) throws Exception {
        JSONObject movie = spec.getJSONObject("movie");
        JSONObject viewBox = movie.getJSONObject("viewBox");
        entity.viewBoxWidth = (float) viewBox.optDouble("width", 0);
        entity.viewBoxHeight = (float) viewBox.optDouble("height", 0);
        entity.fps = movie.optInt("fps", 20);
        entity.frames = movie.optInt("frames", 0);
        JSONObject images = spec.optJSONObject("images");
        if (images != null) {
            for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                String key = keys.next();
                putImage(entity, key, images.getString(key).getBytes(StandardCharsets.UTF_8), files);
            }
        }
        JSONArray sprites = spec.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            JSONObject s = sprites.getJSONObject(i);
            SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
            sprite.imageKey = s.optString("imageKey");
            JSONArray frames = s.optJSONArray("frames");
            for (int j = 0; frames != null && j < frames.length(); j++) {
                JSONObject f = frames.getJSONObject(j);
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                frame.alpha = (float) f.optDouble("alpha", 0);
                JSONObject layout = f.optJSONObject("layout");
                if (layout != null) {
                    float x = (float) layout.optDouble("x", 0);
                    float y = (float) layout.optDouble("y", 0);
                    frame.layout.set(x, y, x + (float) layout.optDouble("width", 0),
                            y + (float) layout.optDouble("height", 0));
                }
                JSONObject t = f.optJSONObject("transform");
                if (t != null) {
                    setTransform(frame, new float[]{(float) t.optDouble("a", 1), (float) t.optDouble("b", 0),
                            (float) t.optDouble("c", 0), (float) t.optDouble("d", 1),
                            (float) t.optDouble("tx", 0), (float) t.optDouble("ty", 0)});
                }
                sprite.frames.add(frame);
            }
            entity.sprites.add(sprite);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads protobuf wire format: each next() steps to a field, then one reader takes its value. */
    private static final class Proto {
        private final byte[] data;
        private int pos;
        private final int end;
        int field;
        private int wireType;

        Proto(byte[] data) {
            this(data, 0, data.length);
        }

        private Proto(byte[] data, int start, int end) {
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean next() {
            if (pos >= end) {
                return false;
            }
            long key = varint();
            field = (int) (key >>> 3);
            wireType = (int) (key & 7);
            return true;
        }

        long varint() {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                byte b = data[pos++];
                result |= (long) (b & 0x7F) << shift;
                if (b >= 0) {
                    return result;
                }
            }
            throw new IllegalArgumentException("bad varint");
        }

        float float32() {
            if (wireType != 5) {
                skip();
                return 0;
            }
            int bits = (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16
                    | (data[pos + 3] & 0xFF) << 24;
            pos += 4;
            return Float.intBitsToFloat(bits);
        }

        byte[] bytes() {
            int length = (int) varint();
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            pos += length;
            return value;
        }

        Proto message() {
            int length = (int) varint();
            Proto message = new Proto(data, pos, pos + length);
            pos += length;
            return message;
        }

        void skip() {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2:
                    int length = (int) varint();
                    pos += length;
                    break;
                case 5: pos += 4; break;
                default: throw new IllegalArgumentException("wire type " + wireType);
            }
        }
    }
}
