/*
 * Sets up the chat kit over the local REST and IM servers the way the app wires it, and supplies a
 * raw-socket peer as the other user. start must run before login or Peer, because Peer reads the
 * running ImServer's port from the enclosing rig. stop logs out, drains the looper and removes the
 * chat receiver so later tests start without it. On each successful login the callback sends the
 * offline-message and user-info requests and only then records the id, which login waits on.
 */
package com.dalmelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.LoginCallback;
import cn.brivovia.im.sdk.msg.receive.MessageHandler;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.dalmelia.impl.ImUIKit;
import com.ralmero.avchatbiz.LocalIm;
import com.dalmelia.msg.offline.OfflineMsgTask;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.msg.userinfo.UserInfoTask;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.yr.bean.RegisterBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import localserver.im.ImServer;
import localserver.rest.RestServer;

import pb_msg_gate.Gate;
import pb_pub.Comm;

/**
 * The chat kit as App joins it (IM client, ImUIKit, ChatMsgReceiver, the login callback's offline
 * and user-info requests) against the local REST and IM servers, and a peer on a raw long link.
 */
final class ChatKitRig {

    /**
     * Set by loginSuccess after both requests are sent; login resets it to 0 first.
     */
    final AtomicLong loggedIn = new AtomicLong();
    final RestServer rest = new RestServer();
    ImServer im;

    /** What App.onCreate's IM setup and loginSuccess do. */
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void loginSuccess(long imId) {
            // Both tasks are handed to sendMsg before loggedIn changes, so once login's wait ends
            // both requests are already queued.
            IMClient.getInstance().sendMsg(new OfflineMsgTask(0, 0L, imId));
            IMClient.getInstance().sendMsg(new UserInfoTask(IMKVUtil.getInstance().getUserId()));
            loggedIn.set(imId);
        }

        @Override
        public void loginFail(String message) {
        }
    };

    void start() throws IOException {
        im = LocalIm.start(rest);
        Application app = ApplicationProvider.getApplicationContext();
        ImUIKit.init(app);
        IMClient.getInstance().setClient(ServiceFactory.getDefaultClient());
        IMClient.getInstance().init(app, loginCallback, false);
        // The receiver listens through MessageHandler; stop unregisters the same static listener.
        ChatMsgReceiver.registerMsgReceiver();
    }

    void stop() {
        IMClient.getInstance().logout();
        idle();
        // Without this the static listener would stay registered with MessageHandler and also
        // handle the next test's messages.
        MessageHandler.unregisterMessage(ChatMsgReceiver.msgReceiveListener);
        im.stop();
        rest.stop();
    }

    /** Registers a phone with the REST stand-in; gives uid, token, imId and imToken. */
    RegisterBean register(String phone) {
        return LocalIm.register(rest, phone);
    }

    void login(RegisterBean user) throws InterruptedException {
        // Cleared first so a success left from an earlier login cannot end the wait at once.
        loggedIn.set(0);
        UserManager.setToken(user.getToken());
        IMClient.getInstance().login(user.getImId(), loginCallback);
        idleUntil("login did not succeed", () -> loggedIn.get() != 0);
    }

    /** Runs the main looper, its clock 50 ms on (the login flow retries after delays). */
    static void idle() {
        // idleFor advances the looper clock by 50 ms and runs what becomes due, so delayed retries
        // fire; 1000 turns in idleUntil cover 50 s of looper time plus at least 10 s of real
        // sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Another user on a raw long link: logs in, sends chat, collects what the server pushes. */
    final class Peer implements AutoCloseable {
        final long imId;
        /**
         * Filled by the reader thread, in arrival order, with every frame whose fourth header
         * field is 0, parsed as PBMessage.
         */
        final BlockingQueue<Comm.PBMessage> pushed = new LinkedBlockingQueue<>();
        private final Socket socket;
        /**
         * Frame sequence counter; send pre-increments it, so the login frame is 1 and the first
         * chat 2.
         */
        private int seq;

        Peer(RegisterBean user) throws IOException {
            imId = user.getImId();
            socket = new Socket("127.0.0.1", im.tcpPort());
            Gate.LoginReq login = Gate.LoginReq.newBuilder().setToken(user.getImToken()).build();
            // The login request is written without waiting for the server's reply; that reply
            // lands in pushed like any other frame.
            send(login, Comm.PBCommData.newBuilder().setSrcId(imId));
            // Runs until readFrame throws, which close causes by closing the socket; as a daemon
            // thread it cannot keep the JVM alive.
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    int[] header = new int[5];
                    while (true) {
                        byte[] body = ImServer.readFrame(in, header);
                        if (header[3] == 0) {
                            pushed.add(Comm.PBMessage.parseFrom(body));
                        }
                    }
                } catch (IOException ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        void chat(long aimId, long sn, long time, String text) throws IOException {
            Gate.ChatText chat = Gate.ChatText.newBuilder().setContent(text).build();
            // time is passed through unchanged; needReadReceipt asks the receiving client to
            // answer with a receipt, which then shows up in pushed.
            send(chat, Comm.PBCommData.newBuilder().setSrcId(imId).setAimId(aimId).setMsgSn(sn).setTime(time)
                    .setNeedReadReceipt(true));
        }

        private void send(com.google.protobuf.Message body, Comm.PBCommData.Builder commData) throws IOException {
            ImServer.writeFrame(socket.getOutputStream(), ImServer.CMD_BUSINESS, ++seq, Comm.PBMessage.newBuilder()
                    .setPbName(body.getDescriptorForType().getFullName()).setPbData(body.toByteString())
                    .setPbCommData(commData).build().toByteArray());
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
