/*
 * Drives the IM client against the local REST and IM servers through a full login, keep-alive,
 * incoming chat and logout, and through a login the server refuses. setUp starts both servers with
 * LocalIm.start and then inits the IMClient singleton with the shared loginCallback. That
 * callback's two atomics are how the tests learn the outcome. tearDown logs out and drains the
 * main looper before stopping the servers. A raw socket plays the second user, writing frames the
 * way the server reads them, so the client's read receipt can be read back.
 */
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

import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.yr.bean.RegisterBean;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.im.ImServer;
import localserver.rest.RestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pb_msg_gate.Gate;
import pb_pub.Comm;

/**
 * J137: the IM client logs in (token, gate, long link, certify) to the local IM server as a user
 * registered with the REST stand-in, keeps alive, receives chat from another user, and logs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J137_ImClientLoginTest {

    /**
     * Holds the IM id passed to loginSuccess and stays 0 until then, so 0 means no successful
     * login yet.
     */
    private final AtomicLong loggedIn = new AtomicLong();
    /**
     * Message passed to loginFail; null until a failure is reported.
     */
    private final AtomicReference<String> loginFailure = new AtomicReference<>();
    /**
     * Passed both to init and to each login call, so either path reports into the same two fields.
     */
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
    private RestServer rest;
    private ImServer im;

    @Before
    public void setUp() throws Exception {
        rest = new RestServer();
        // Must come before init so the app's network client and IM address already point at the
        // local servers.
        im = LocalIm.start(rest);
        Application app = ApplicationProvider.getApplicationContext();
        IMClient.getInstance().setClient(ServiceFactory.getDefaultClient());
        IMClient.getInstance().init(app, loginCallback, false);
    }

    @After
    public void tearDown() {
        // Logs out before the servers stop; the idle runs the work logout posted to the main
        // looper so none of it is left queued for the next test.
        IMClient.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
        rest.stop();
    }

    /** Registers a phone with the REST stand-in; gives uid, token, imId and imToken. */
    private RegisterBean register(String phone) {
        return LocalIm.register(rest, phone);
    }

    /**
     * Polls up to 1000 times, each turn running the main-looper tasks already due and then
     * sleeping 10 ms so socket threads get real time. idle() does not move the looper clock, so
     * delayed tasks stay pending. Fails with what if done is still false at the end.
     */
    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void logsInKeepsAliveAndReceivesChatFromAnotherUser() throws Exception {
        RegisterBean me = register("13800000001");
        RegisterBean peer = register("13800000002");
        long myImId = me.getImId();
        long peerImId = peer.getImId();
        // Collects every PBMessage the client hands to registered receive listeners.
        BlockingQueue<Comm.PBMessage> received = new LinkedBlockingQueue<>();
        IMClient.getInstance().registerMsgReceiveListener(received::add);
        // Logged in to the backend: the IM flow fetches the IM id and token itself (TokenStatus).
        UserManager.setToken(me.getToken());
        IMClient.getInstance().login(myImId, loginCallback);

        // loginSuccess must report exactly the id given to login, and that same id must be
        // persisted in IMKV.
        idleUntil("login did not succeed", () -> loggedIn.get() != 0);
        assertEquals(myImId, loggedIn.get());
        assertEquals(myImId, IMKVUtil.getInstance().getUserId());
        assertEquals(StatusPool.STATUS_LOGIN, IMClient.getInstance().getCurrentStatus());
        // Keep-alive is reached only after a heartbeat round trip, so this waits past the login
        // itself.
        idleUntil("no heartbeat answer", () -> LoginStatus.STATE_KEEP_ALIVE.equals(IMClient.getInstance().getConnectionStatus()));

        // The peer logs in on its own connection with its IM token; the third writeFrame argument
        // is the frame sequence, 1 for the login and 2 for the chat.
        try (Socket socket = new Socket("127.0.0.1", im.tcpPort())) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Gate.LoginReq login = Gate.LoginReq.newBuilder().setToken(peer.getImToken()).build();
            ImServer.writeFrame(socket.getOutputStream(), ImServer.CMD_BUSINESS, 1, Comm.PBMessage.newBuilder()
                    .setPbName(login.getDescriptorForType().getFullName()).setPbData(login.toByteString())
                    .setPbCommData(Comm.PBCommData.newBuilder().setSrcId(peerImId)).build().toByteArray());
            Gate.ChatText text = Gate.ChatText.newBuilder().setContent("hello from the peer").build();
            // Msg sn 7 and needReadReceipt ask the receiving client to send a receipt back, which
            // the loop below waits for.
            ImServer.writeFrame(socket.getOutputStream(), ImServer.CMD_BUSINESS, 2, Comm.PBMessage.newBuilder()
                    .setPbName(text.getDescriptorForType().getFullName()).setPbData(text.toByteString())
                    .setPbCommData(Comm.PBCommData.newBuilder().setSrcId(peerImId).setAimId(myImId).setMsgSn(7).setNeedReadReceipt(true))
                    .build().toByteArray());
            // Reads frames until a MsgReceipt arrives, skipping frames whose fourth header field
            // is non-zero (their body is not parsed) and any other push such as the login reply.
            int[] header = new int[5];
            Comm.PBMessage push;
            do {
                byte[] body = ImServer.readFrame(in, header);
                push = header[3] == 0 ? Comm.PBMessage.parseFrom(body) : null;
            } while (push == null || !push.getPbName().equals(Comm.MsgReceipt.getDescriptor().getFullName()));
            // The receipt carries the same sn 7, which ties it to this chat.
            assertEquals(7, push.getPbCommData().getMsgSn());
        }

        // Waits up to 10 s on the listener queue; the receipt already shows the client handled the
        // message.
        Comm.PBMessage msg = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the chat message did not reach the registered callback", msg);
        assertEquals(Gate.ChatText.getDescriptor().getFullName(), msg.getPbName());
        assertEquals(peerImId, msg.getPbCommData().getSrcId());
        assertEquals("hello from the peer", Gate.ChatText.parseFrom(msg.getPbData()).getContent());

        // Logout completes only as the main looper runs, so this waits for STATUS_CLOSE;
        // afterwards the stored user id is cleared to 0.
        IMClient.getInstance().logout();
        idleUntil("logout did not end the flow", () -> IMClient.getInstance().getCurrentStatus() == StatusPool.STATUS_CLOSE);
        assertEquals(0, IMKVUtil.getInstance().getUserId());
    }

    @Test
    public void anImTokenTheServerRefusesFailsTheLoginAndIsDropped() throws Exception {
        // The user is registered, but the token stored below is not the one the server issued.
        long imId = register("13800000003").getImId();
        // Presets the IMKV user id and token so login presents this stored token, which the server
        // rejects; no backend token is set in this test.
        IMKVUtil.getInstance().setUserId(imId);
        IMKVUtil.getInstance().setToken("revoked-token");
        IMClient.getInstance().login(imId, loginCallback);

        // The failure must report the server's refusal text, never call loginSuccess, close the
        // flow and clear the stored token.
        idleUntil("login did not fail", () -> loginFailure.get() != null);
        assertEquals("认证错误", loginFailure.get());
        assertEquals(0, loggedIn.get());
        assertEquals(StatusPool.STATUS_CLOSE, IMClient.getInstance().getCurrentStatus());
        assertEquals("", IMKVUtil.getInstance().getToken());
    }
}
