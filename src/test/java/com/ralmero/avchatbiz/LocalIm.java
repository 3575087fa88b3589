package com.ralmero.avchatbiz;

import java.util.List;
import org.robolectric.util.ReflectionHelpers;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.receive.MessageHandler;
import cn.brivovia.im.sdk.login.LoginCallback;

import com.google.protobuf.Message;
import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.RegisterBean;
import com.ralmero.yr.bean.RegisterRequestBean;
import com.tencent.mmkv.MMKV;

import java.io.DataInputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import localserver.im.ImServer;
import localserver.rest.RestServer;

import pb_msg_gate.Gate;
import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

/**
 * The two local servers with the app's IM client logged in as a registered user and the call and
 * game receivers registered (what App.onCreate and the login screen do), and bare long-link peers
 * for the other side.
 */
public final class LocalIm {

    /** The other user: a bare long-link client. */
    public static final class Peer implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        public final long imId;
        int seq = 1;

        public Peer(ImServer im, long imId, String imToken) throws Exception {
            this.imId = imId;
            socket = new Socket("127.0.0.1", im.tcpPort());
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            send(Gate.LoginReq.newBuilder().setToken(imToken).build(), 0, "", ServiceOuterClass.Service.gate);
            next(Gate.LoginRsp.getDescriptor().getFullName());
        }

        public void send(Message body, long aim, String service, ServiceOuterClass.Service type) throws Exception {
            ImServer.writeFrame(socket.getOutputStream(), ImServer.CMD_BUSINESS, seq++, Comm.PBMessage.newBuilder()
                    .setPbName(body.getDescriptorForType().getFullName()).setPbData(body.toByteString()).setService(service)
                    .setPbCommData(Comm.PBCommData.newBuilder().setSrcId(imId).setAimId(aim).setServiceType(type).setTime(System.currentTimeMillis()))
                    .build().toByteArray());
        }

        /** A chat message to aim as the app's ChatTask sends it: sn, time (s), type (0 text, 7 custom JSON) and content. */
        public void chat(long aim, long sn, long time, int type, String content) throws Exception {
            Gate.ChatText chat = Gate.ChatText.newBuilder().setContent(content).setTypeValue(type).build();
            ImServer.writeFrame(socket.getOutputStream(), ImServer.CMD_BUSINESS, seq++, Comm.PBMessage.newBuilder()
                    .setPbName(chat.getDescriptorForType().getFullName()).setPbData(chat.toByteString())
                    .setPbCommData(Comm.PBCommData.newBuilder().setSrcId(imId).setAimId(aim).setMsgSn(sn)
                            .setTime(time).setNeedReadReceipt(true)).build().toByteArray());
        }

        /** The next push with this name. */
        public Comm.PBMessage next(String name) throws Exception {
            int[] header = new int[5];
            while (true) {
                byte[] body = ImServer.readFrame(in, header);
                if (header[3] == 0) {
                    Comm.PBMessage push = Comm.PBMessage.parseFrom(body);
                    if (push.getPbName().equals(name)) {
                        return push;
                    }
                }
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }


    public final RestServer rest = new RestServer();
    final ImServer im;
    public final long myImId;
    private final AtomicLong loggedIn = new AtomicLong();

    /** Starts both servers and logs the app in as a newly registered user. */
    public LocalIm(String phone) throws Exception {
        im = start(rest);
        Application app = ApplicationProvider.getApplicationContext();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void loginSuccess(long imId) {
                loggedIn.set(imId);
            }

            @Override
            public void loginFail(String message) {
            }
        };
        IMClient.getInstance().setClient(ServiceFactory.getDefaultClient());
        IMClient.getInstance().init(app, callback, false);
        // as App.onCreate does; stop() takes them off again, as a process end would
        GameMsgReceiver.init();
        AvChatMsgReceiver.init();
        RegisterBean me = register(phone);
        myImId = me.getImId();
        UserManager.setToken(me.getToken());
        IMClient.getInstance().login(myImId, callback);
        idleUntil("login did not succeed", () -> loggedIn.get() == myImId);
    }

    public void stop() {
        IMClient.getInstance().logout();
        List<?> receivers = ReflectionHelpers.getStaticField(MessageHandler.class, "sMsgCallbacks");
        receivers.remove(ReflectionHelpers.getStaticField(GameMsgReceiver.class, "mOnReceiveMsgCallback"));
        receivers.remove(ReflectionHelpers.getStaticField(AvChatMsgReceiver.class, "mOnReceiveMsgCallback"));
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
        rest.stop();
    }

    /** Starts both servers and points the app at them, as App.onCreate does for the IM kit. */
    public static ImServer start(RestServer rest) throws java.io.IOException {
        // login callbacks of earlier tests' clients: each would send its own requests at this test's login
        ReflectionHelpers.<List<?>>getField(IMClient.getInstance(), "mLoginCallbacks").clear();
        // each App.onCreate of earlier tests added the package name to the log path once more; a new process starts without
        ReflectionHelpers.setField(IMClient.getInstance(), "logPath", ApplicationProvider.getApplicationContext().getFilesDir() + "/imsdk/log/");
        rest.start();
        ImServer im = new ImServer(rest.store());
        im.start();
        rest.setImAddress("127.0.0.1", im.tcpPort());
        MMKV.initialize(ApplicationProvider.getApplicationContext());
        ServiceFactory.initDefaultClient();
        UserManager.setChannel("001gz_56");
        rest.pointApp();
        return im;
    }

    public RegisterBean register(String phone) {
        return register(rest, phone);
    }

    /** Registers a phone with the REST stand-in; gives uid, token, imId and imToken. */
    public static RegisterBean register(RestServer rest, String phone) {
        AppApiService calls = ServiceFactory.createDefaultService(AppApiService.class);
        calls.sendCode(phone).blockingFirst();
        RegisterRequestBean body = new RegisterRequestBean();
        body.setMobile(phone);
        body.setCode(rest.store().codeFor(phone));
        body.setNickname("user" + phone.substring(7));
        body.setSex(1);
        return calls.register("0", body).blockingFirst().data;
    }

    public Peer peer(String phone) throws Exception {
        RegisterBean user = register(phone);
        return new Peer(im, user.getImId(), user.getImToken());
    }

    /** Runs the main looper, its clock going on 50 ms a turn (the login flow's backoffs are posted). */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (long i = 0, end = System.currentTimeMillis() + 30000; (i < 1000 || System.currentTimeMillis() < end) && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
