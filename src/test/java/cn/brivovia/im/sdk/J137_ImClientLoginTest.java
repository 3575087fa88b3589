package cn.brivovia.im.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.brivovia.im.sdk.login.LoginCallback;
import cn.brivovia.im.sdk.state.lifecycle.LoginStatus;
import cn.brivovia.im.sdk.state.lifecycle.StatusPool;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.tencent.mmkv.MMKV;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.im.ImServer;
import localserver.im.UserDirectory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_msg_gate.Gate;
import pb_pub.Comm;

/** J137: the IM client logs in through gate, long link and certify, keeps alive, and receives chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J137_ImClientLoginTest {

    private static final long APP_IM_ID = 1001;
    private static final long PEER_IM_ID = 1002;

    private final Map<Long, Set<Long>> blacklists = new ConcurrentHashMap<>();
    private final AtomicLong loggedIn = new AtomicLong();
    private final AtomicReference<String> loginFailure = new AtomicReference<>();
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void loginSuccess(long imId) {
            loggedIn.set(imId);
        }

        @Override
        public void loginFail(String message) {
            loginFailure.set(message);
        }
    };
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = new ImServer(new UserDirectory() {
            @Override
            public long imIdForToken(String imToken) {
                return "im-token-a".equals(imToken) ? APP_IM_ID : "im-token-b".equals(imToken) ? PEER_IM_ID : 0;
            }

            @Override
            public UserInfo userInfo(long imId) {
                return null;
            }

            @Override
            public Set<Long> blacklist(long imId) {
                return blacklists.computeIfAbsent(imId, k -> new HashSet<>());
            }
        });
        server.start();
        // What App.onCreate does for the IM kit.
        Application app = ApplicationProvider.getApplicationContext();
        MMKV.initialize(app);
        ServiceFactory.initDefaultClient();
        UserManager.setChannel("001gz_56");
        AppCache.setImUrl(server.httpUrl());
        IMClient.getInstance().setClient(ServiceFactory.getDefaultClient());
        IMClient.getInstance().init(app, loginCallback, false);
    }

    @After
    public void tearDown() {
        IMClient.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void logsInKeepsAliveAndReceivesChatFromAnotherUser() throws Exception {
        BlockingQueue<Comm.PBMessage> received = new LinkedBlockingQueue<>();
        IMClient.getInstance().registerMsgReceiveListener(received::add);
        // What LoginAct does with the IM id and token the backend gave.
        IMKVUtil.getInstance().setUserId(APP_IM_ID);
        IMKVUtil.getInstance().setToken("im-token-a");
        IMClient.getInstance().login(APP_IM_ID, loginCallback);

        idleUntil("login did not succeed", () -> loggedIn.get() != 0);
        assertEquals(APP_IM_ID, loggedIn.get());
        assertEquals(StatusPool.STATUS_LOGIN, IMClient.getInstance().getCurrentStatus());
        idleUntil("no heartbeat answer", () -> LoginStatus.STATE_KEEP_ALIVE.equals(IMClient.getInstance().getConnectionStatus()));

        try (Socket peer = new Socket("127.0.0.1", Integer.parseInt(server.tcpAddress().split(":")[1]))) {
            DataInputStream in = new DataInputStream(peer.getInputStream());
            Gate.LoginReq login = Gate.LoginReq.newBuilder().setToken("im-token-b").build();
            ImServer.writeFrame(peer.getOutputStream(), ImServer.CMD_BUSINESS, 1, Comm.PBMessage.newBuilder()
                    .setPbName(login.getDescriptorForType().getFullName()).setPbData(login.toByteString()).build().toByteArray());
            Gate.ChatText text = Gate.ChatText.newBuilder().setContent("hello from 1002").build();
            ImServer.writeFrame(peer.getOutputStream(), ImServer.CMD_BUSINESS, 2, Comm.PBMessage.newBuilder()
                    .setPbName(text.getDescriptorForType().getFullName()).setPbData(text.toByteString())
                    .setPbCommData(Comm.PBCommData.newBuilder().setSrcId(PEER_IM_ID).setAimId(APP_IM_ID).setMsgSn(7).setNeedReadReceipt(true))
                    .build().toByteArray());
            int[] header = new int[5];
            Comm.PBMessage push;
            do {
                byte[] body = ImServer.readFrame(in, header);
                push = header[3] == 0 ? Comm.PBMessage.parseFrom(body) : null;
            } while (push == null || !push.getPbName().endsWith("MsgReceipt"));
            assertEquals(7, push.getPbCommData().getMsgSn());
        }

        Comm.PBMessage msg = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the chat message did not reach the registered callback", msg);
        assertEquals(Gate.ChatText.getDescriptor().getFullName(), msg.getPbName());
        assertEquals(PEER_IM_ID, msg.getPbCommData().getSrcId());
        assertEquals("hello from 1002", Gate.ChatText.parseFrom(msg.getPbData()).getContent());
    }

    @Test
    public void aTokenTheServerRefusesFailsTheLoginAndIsDropped() throws Exception {
        IMKVUtil.getInstance().setUserId(APP_IM_ID);
        IMKVUtil.getInstance().setToken("revoked-token");
        IMClient.getInstance().login(APP_IM_ID, loginCallback);

        idleUntil("login did not fail", () -> loginFailure.get() != null);
        assertEquals("认证错误", loginFailure.get());
        assertEquals(0, loggedIn.get());
        assertEquals(StatusPool.STATUS_CLOSE, IMClient.getInstance().getCurrentStatus());
        assertEquals("", IMKVUtil.getInstance().getToken());
    }
}
