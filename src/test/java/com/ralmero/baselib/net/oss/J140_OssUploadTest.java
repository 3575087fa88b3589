/*
 * Runs OssService against a JDK HttpServer on a free local port, which keeps each successful PUT
 * body under its request path. setUp starts that server, initializes utilcode and MMKV, sets a uid
 * and points OssConfig's endpoint at the server. The status field lets a test make the server
 * refuse uploads. The tests check that ProgressRequestBody can be written more than once, that
 * refused uploads end in one error callback, and that two uploads call back once with their keys
 * in list order.
 */
package com.ralmero.baselib.net.oss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.ProgressRequestBody;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J140: OssService uploads the files it is given to the storage server and hands back their keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J140_OssUploadTest {

    /**
     * Started anew in each setUp and stopped in tearDown, so each test gets its own port.
     */
    private HttpServer server;
    /**
     * Request path to uploaded bytes. A concurrent map because the server's handler thread writes
     * it.
     */
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    /**
     * Volatile because the test thread sets it and the server's handler thread reads it.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which setUp then reads back for the endpoint.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The request body is drained before the reply is sent.
                in.transferTo(body);
            }
            // Only a PUT answered with 200 is stored and gets an ETag. With any other status
            // nothing is kept.
            if ("PUT".equals(exchange.getRequestMethod()) && status == 200) {
                stored.put(exchange.getRequestURI().getPath(), body.toByteArray());
                exchange.getResponseHeaders().add("ETag", "\"etag\"");
            }
            exchange.getResponseHeaders().add("x-oss-request-id", "r1");
            // A length of -1 tells HttpServer that the reply has no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        Application app = ApplicationProvider.getApplicationContext();
        Utils.init(app);
        MMKV.initialize(app);
        UserManager.setUid(7);
        // Uses the port the server actually bound, read after start.
        OssConfig.setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private File file(String name, String text) throws Exception {
        File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** Runs the main looper, where OssService delivers its results, until the callback was called. */
    private void await(List<Object> results) throws Exception {
        // At most 400 turns of 25 ms, about 10 s, before the caller's assertion reports what
        // arrived.
        for (int i = 0; i < 400 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Records each outcome in order: the list of uploaded objects on success, or the string
     * "error".
     */
    private OssService.Callback callback(List<Object> results) {
        return new OssService.Callback() {
            @Override
            public void onSuccess(List<OssService.ObjectBean> successData) {
                results.add(successData);
            }

            @Override
            public void onError() {
                results.add("error");
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public boolean isNeedProgress() {
                return false;
            }
        };
    }

    @Test
    public void progressBodyIsWrittenIntoTheSinkOfEachCall() throws Exception {
        // a retry or redirect writes the body again, and a BODY-level logger writes it into a buffer first
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("text/plain"), "abc"), (current, total) -> { }, null);
        // The first write goes into a throwaway buffer, as a logger would. The second must still
        // yield the whole body.
        body.writeTo(new Buffer());
        Buffer second = new Buffer();
        body.writeTo(second);
        assertEquals("abc", second.readUtf8());
    }

    @Test
    public void putAllFiles_reportsAnErrorWhenTheServerRefusesEveryUpload() throws Exception {
        // Every PUT is now answered 403, so nothing is stored.
        status = 403;
        List<Object> results = new ArrayList<>();

        new OssService(OssService.TYPE_IM, ApplicationProvider.getApplicationContext())
                .putAllFiles(Arrays.asList(file("c.txt", "x").getPath()), callback(results));
        await(results);

        // Exactly one entry: a single error and no success.
        assertEquals(Arrays.asList("error"), results);
    }

    @Test
    public void putFilesWithPrefix_callsBackOnceWithTheKeysInListOrder() throws Exception {
        File cover = file("cover.jpg", "cover");
        File video = file("clip.mp4", "video");
        // The uploads finish on the client's threads; run it often enough that two finishing together is met.
        for (int i = 0; i < 30; i++) {
            // Copy-on-write because the callbacks arrive on the client's threads while this thread
            // reads the list.
            List<List<UploadPicBean>> results = new CopyOnWriteArrayList<>();
            new OssService(new OssService.picResultCallback() {
                @Override
                public void onSuccess(PutObjectResult result, String pic, String ossPath, List<UploadPicBean> pics) {
                    results.add(pics);
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onError() {
                    results.add(null);
                }
            }, ApplicationProvider.getApplicationContext()).putFilesWithPrefix(Arrays.asList(cover.getPath(), video.getPath()), "p/");
            // Waits up to 200 turns of 10 ms, 2 s in all, for the first callback.
            for (int t = 0; t < 200 && results.isEmpty(); t++) {
                Thread.sleep(10);
            }
            // A short extra wait so that a second, duplicate callback would be counted too.
            Thread.sleep(50);
            assertEquals(1, results.size());
            // The key is the prefix joined to the file name ("p/" + "cover.jpg"), and the order
            // follows the input list, not which upload finished first.
            assertEquals("p/cover.jpg", results.get(0).get(0).getPic());
            assertEquals("p/clip.mp4", results.get(0).get(1).getPic());
        }
    }
}
