package com.ralmero.baselib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.BeautyShowResponseBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.exception.ExceptionEngine;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The net layer as the app builds it, against an HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetLayerTest {

    private HttpServer server;
    private volatile String reply;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/paradisebj/api/chat/seeFaceButton", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // What App.onCreate does before the first request.
        Application app = ApplicationProvider.getApplicationContext();
        MMKV.initialize(app);
        ServiceFactory.initDefaultClient();
        UserManager.setChannel("001gz_56");
        AppCache.setCommonUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private <T> Object await(Observable<BaseResponse<T>> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.compose(new RemoteTransformer<>()).subscribe(
                optional -> result.set(optional.value),
                error -> result.set(ExceptionEngine.handleException(error)));
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply reached the observer", result.get());
        return result.get();
    }

    @Test
    public void statusZeroHandsDataToObserverAndOtherStatusIsTheAppsError() throws Exception {
        CommonApiService service = ServiceFactory.createDefaultService(CommonApiService.class);

        reply = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"show\":true}}";
        Object ok = await(service.getBeautyShow());
        assertTrue(((BeautyShowResponseBean) ok).isShow());

        reply = "{\"status\":5,\"msg\":\"余额不足\",\"data\":null}";
        ErrorException error = (ErrorException) await(service.getBeautyShow());
        assertEquals(5, error.errorCode);
        assertEquals("余额不足", error.message);
    }
}
