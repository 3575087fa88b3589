/*
 * Local IM server: stand-in for the app's IM server, which can't be had. Started on 127.0.0.1 (free
 * ports) by tests and by the start command. It answers the gate call
 * GET /Allocater/GetMarsGateLoop?userId= on its HTTP port with its TCP address, and speaks Mars's
 * long-link frames on TCP (20-byte big-endian header {20, client version, cmd id, seq, body length},
 * then the body; cmd 10007 bodies are pb_pub.PBMessage). Every task is answered on its seq with an
 * empty body; what the client acts on is pushed with seq 0. It logs users in with the IM token the
 * REST stand-in issued for the envelope's src_id (or the reconnect token it gave; a new login of a
 * logged-in user kicks the older session off with KickOffUser), answers heartbeats, relays chat and
 * receipts between logged-in users (and the live-room page's messages, service type live_room, as they
 * are), keeps a per-user offline queue, and
 * serves user info and the blacklist from the user directory (the REST stand-in's store); call and
 * game signalling go through SceneRelay.
 */
package localserver.im;

import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import pb_msg_blackList.BlackList;
import pb_msg_chart.Chat;
import pb_msg_gate.Gate;
import pb_msg_offlineMsg.OfflineMsg;
import pb_msg_userCenter.UserCenter;
import pb_pub.Comm;
import pb_pub.ErrorCode;
import pb_pub.ServiceNotifyOuterClass;
import pb_pub.ServiceOuterClass;

public class ImServer {

    public static final int CMD_NOOP = 6;
    public static final int CMD_BUSINESS = 10007;
    public static final int CLIENT_VERSION = 200;
    private static final int HEADER_LENGTH = 20;
    private static final int MAX_BODY = 1024 * 1024 - HEADER_LENGTH;
    /** LoginRsp.result for a refused token (anything but ErrCode.SUCCESS). */
    private static final int LOGIN_REFUSED = 1;
    /** MsgReceipt states the app knows: 2 the message reached the server, 5 refused (blacklisted). */
    private static final int RECEIPT_ARRIVED = 2;
    private static final int RECEIPT_REFUSED = 5;

    private final UserDirectory users;
    private final Map<Long, Connection> sessions = new ConcurrentHashMap<>();
    private final Map<String, Long> reconnectTokens = new ConcurrentHashMap<>();
    private final Map<Long, List<OfflineMsg.ReadOfflineMsgRsp.MsgList>> offline = new ConcurrentHashMap<>();
    private final Map<Long, Long> lastSn = new ConcurrentHashMap<>();
    private final List<Connection> connections = new ArrayList<>();
    private final SceneRelay scenes = new SceneRelay(this::pushTo);
    private ServerSocket serverSocket;
    private HttpServer http;

    public ImServer(UserDirectory users) {
        this.users = users;
        users.setNotifier(this::serviceNotify);
        users.setOnlineCheck(imId -> !sessions.containsKey(imId) ? 3 : scenes.talking(imId) ? 2 : 1);
    }

    /** Pushes a ServiceNotify (type, JSON body) to the user, or queues it for the user's offline read. */
    public void serviceNotify(long imId, int type, String body) {
        ServiceNotifyOuterClass.ServiceNotify n = ServiceNotifyOuterClass.ServiceNotify.newBuilder().setMessageType(type).setMessageBody(body).build();
        deliver(imId, Comm.PBMessage.newBuilder().setPbName(n.getDescriptorForType().getFullName()).setPbData(n.toByteString())
                .setPbCommData(Comm.PBCommData.newBuilder().setAimId(imId).setTime(now())).build());
    }

    /** Binds the TCP long link and the HTTP gate on 127.0.0.1, each on a free port. */
    public void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        serverSocket = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::accept, "im-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/Allocater/GetMarsGateLoop", exchange -> {
            byte[] json = gateReply().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        http.start();
    }

    /** The gate call's answer: {"result":0,"msg":"ok","data":"ip:port"} (0 is ErrCode.SUCCESS). */
    private String gateReply() {
        return "{\"result\":" + ErrorCode.ErrCode.SUCCESS_VALUE + ",\"msg\":\"ok\",\"data\":\"127.0.0.1:" + tcpPort() + "\"}";
    }

    /** Port of the long link on 127.0.0.1 (what the gate call hands out). */
    public int tcpPort() {
        return serverSocket.getLocalPort();
    }

    /** Base URL of the HTTP gate, the app's IM URL (AppCache.setImUrl). */
    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        List<Connection> open;
        synchronized (connections) {
            open = new ArrayList<>(connections);
        }
        for (Connection c : open) {
            c.close();
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Connection c = new Connection(serverSocket.accept());
                synchronized (connections) {
                    connections.add(c);
                }
                Thread reader = new Thread(c::run, "im-server-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void onFrame(Connection c, int cmdId, int seq, byte[] body) throws IOException {
        if (cmdId == CMD_NOOP) {
            c.write(cmdId, seq, body);
            return;
        }
        c.write(cmdId, seq, new byte[0]);
        if (cmdId != CMD_BUSINESS) {
            return;
        }
        Comm.PBMessage msg = Comm.PBMessage.parseFrom(body);
        String name = msg.getPbName();
        if (name.equals(Gate.LoginReq.getDescriptor().getFullName())) {
            login(c, msg);
            return;
        }
        long me = c.imId;
        if (me == 0) {
            return;
        }
        Comm.PBCommData cd = msg.getPbCommData();
        lastSn.merge(me, cd.getMsgSn(), Math::max);
        if (name.equals(Comm.HeartBeat.getDescriptor().getFullName())) {
            Comm.HeartBeat ping = Comm.HeartBeat.parseFrom(msg.getPbData());
            Comm.HeartBeat pong = ping.toBuilder().setState(Comm.HEART_BEAT_MSG_STATE.PONG).build();
            c.push(msg.toBuilder().setPbData(pong.toByteString()).setErrCode(0)
                    .setPbCommData(cd.toBuilder().setSrcId(me).setTime(now())).build());
        } else if (cd.getServiceType() == ServiceOuterClass.Service.live_room) {
            // the live-room page's own messages (H5MessageTask): handed as they are to the logged-in user they name
            pushTo(cd.getAimId(), msg);
        } else if (name.equals(Gate.ChatText.getDescriptor().getFullName())
                || name.equals(Chat.PersonalGift.getDescriptor().getFullName())) {
            long aim = cd.getAimId();
            boolean refused = users.blacklist(aim).contains(me);
            if (!refused) {
                deliver(aim, msg);
            }
            Comm.MsgReceipt receipt = Comm.MsgReceipt.newBuilder().setStateValue(refused ? RECEIPT_REFUSED : RECEIPT_ARRIVED).build();
            c.push(reply(msg, receipt, aim, me).build());
        } else if (name.equals(Comm.MsgReceipt.getDescriptor().getFullName())) {
            // aim 0: the client only acknowledges its offline pull; the read items are gone already.
            if (cd.getAimId() != 0) {
                deliver(cd.getAimId(), msg);
            }
        } else if (name.equals(OfflineMsg.ReadOfflineMsgReq.getDescriptor().getFullName())) {
            c.push(reply(msg, readOffline(me, OfflineMsg.ReadOfflineMsgReq.parseFrom(msg.getPbData())), 0, me).build());
        } else if (name.equals(UserCenter.FriendInfoReq.getDescriptor().getFullName())) {
            UserCenter.FriendInfoRsp.Builder rsp = UserCenter.FriendInfoRsp.newBuilder();
            for (long id : UserCenter.FriendInfoReq.parseFrom(msg.getPbData()).getFriendUserIdsList()) {
                UserDirectory.UserInfo u = users.userInfo(id);
                if (u != null) {
                    rsp.addResults(UserCenter.FriendInfo.newBuilder().setUserId(u.imId).setNickName(nz(u.nickname))
                            .setGender(nz(u.gender)).setSign(nz(u.sign)).setHeaderImageOriginal(nz(u.avatar)));
                }
            }
            c.push(reply(msg, rsp.build(), 0, me).build());
        } else if (name.equals(BlackList.JudgeBlackListReq.getDescriptor().getFullName())) {
            long aim = BlackList.JudgeBlackListReq.parseFrom(msg.getPbData()).getAimUserid();
            c.push(reply(msg, BlackList.JudgeBlackListRsp.newBuilder().setResult(ErrorCode.ErrCode.SUCCESS)
                    .setStateValue(users.blacklist(me).contains(aim) ? 1 : 0).build(), 0, me).build());
        } else if (name.equals(BlackList.SaveBlackListReq.getDescriptor().getFullName())) {
            long aim = BlackList.SaveBlackListReq.parseFrom(msg.getPbData()).getAimUserid();
            users.blacklist(me).add(aim);
            c.push(reply(msg, BlackList.SaveBlackListRsp.newBuilder().setResult(ErrorCode.ErrCode.SUCCESS).setAimUserid(aim).build(), 0, me).build());
        } else if (name.equals(BlackList.DeleteBlackListReq.getDescriptor().getFullName())) {
            long aim = BlackList.DeleteBlackListReq.parseFrom(msg.getPbData()).getAimUserid();
            users.blacklist(me).remove(aim);
            c.push(reply(msg, BlackList.DeleteBlackListRsp.newBuilder().setResult(ErrorCode.ErrCode.SUCCESS).setAimUserid(aim).build(), 0, me).build());
        } else {
            scenes.handle(me, msg);
        }
    }

    /** Pushes to a logged-in user; false when the user has no session. */
    private boolean pushTo(long imId, Comm.PBMessage msg) {
        Connection to = sessions.get(imId);
        if (to == null) {
            return false;
        }
        try {
            to.push(msg);
            return true;
        } catch (IOException e) {
            sessions.remove(imId, to);
            return false;
        }
    }

    private void login(Connection c, Comm.PBMessage msg) throws IOException {
        Gate.LoginReq req = Gate.LoginReq.parseFrom(msg.getPbData());
        long imId;
        if (req.getTokenType() == Gate.LOGIN_TOCKEN_TYPE.LOGIN_TOCKEN_TYPE_IM) {
            Long id = reconnectTokens.remove(req.getToken());
            imId = id != null ? id : 0;
        } else {
            long srcId = msg.getPbCommData().getSrcId();
            imId = users.checkImToken(srcId, URLDecoder.decode(req.getToken(), "UTF-8")) ? srcId : 0;
        }
        Gate.LoginRsp.Builder rsp = Gate.LoginRsp.newBuilder();
        if (imId == 0) {
            rsp.setResult(LOGIN_REFUSED);
        } else {
            c.imId = imId;
            Connection replaced = sessions.put(imId, c);
            if (replaced != null && replaced != c && req.getTokenType() != Gate.LOGIN_TOCKEN_TYPE.LOGIN_TOCKEN_TYPE_IM) {
                // a login elsewhere: the session it replaces is kicked off (src_id names the user)
                try {
                    replaced.push(reply(msg, Gate.KickOffUser.getDefaultInstance(), imId, imId).build());
                } catch (IOException ignored) {
                    // that session is gone already
                }
            }
            String token = UUID.randomUUID().toString();
            reconnectTokens.put(token, imId);
            long seed = Math.max((imId & 0xffffffffL) << 32, lastSn.getOrDefault(imId, 0L));
            rsp.setResult(ErrorCode.ErrCode.SUCCESS_VALUE).setMsgSn(seed).setReconnectToken(token);
        }
        c.push(reply(msg, rsp.build(), imId, imId).build());
    }

    private OfflineMsg.ReadOfflineMsgRsp readOffline(long me, OfflineMsg.ReadOfflineMsgReq req) {
        OfflineMsg.ReadOfflineMsgRsp.Builder rsp = OfflineMsg.ReadOfflineMsgRsp.newBuilder().setResult(ErrorCode.ErrCode.SUCCESS);
        List<OfflineMsg.ReadOfflineMsgRsp.MsgList> queue = offline.computeIfAbsent(me, k -> new ArrayList<>());
        synchronized (queue) {
            // num 0 asks for the count; a page hands out the oldest num items and drops them.
            int n = Math.min(req.getNum(), queue.size());
            for (int i = 0; i < n; i++) {
                rsp.addMsgList(queue.remove(0));
            }
            return rsp.setMsgNum(queue.size() + n).build();
        }
    }

    /** Pushes a message to a logged-in user, or queues it for the user's next offline read. */
    private void deliver(long imId, Comm.PBMessage msg) {
        Connection to = sessions.get(imId);
        if (to != null) {
            try {
                to.push(msg);
                return;
            } catch (IOException e) {
                sessions.remove(imId, to);
            }
        }
        Comm.PBCommData cd = msg.getPbCommData();
        List<OfflineMsg.ReadOfflineMsgRsp.MsgList> queue = offline.computeIfAbsent(imId, k -> new ArrayList<>());
        synchronized (queue) {
            queue.add(OfflineMsg.ReadOfflineMsgRsp.MsgList.newBuilder().setSn(cd.getMsgSn()).setSrcUserid(cd.getSrcId())
                    .setAimUserid(imId).setTime(cd.getTime() != 0 ? cd.getTime() : now())
                    .setPbName(msg.getPbName()).setPbData(msg.getPbData()).build());
        }
    }

    /** A server message in the envelope of the request it answers: same sn, service and hash key. */
    static Comm.PBMessage.Builder reply(Comm.PBMessage request, com.google.protobuf.Message body, long src, long aim) {
        Comm.PBCommData cd = request.getPbCommData().toBuilder().setSrcId(src).setAimId(aim).setTime(now()).build();
        return Comm.PBMessage.newBuilder().setPbName(body.getDescriptorForType().getFullName()).setPbData(body.toByteString())
                .setPbCommData(cd).setService(request.getService()).setHashKey(request.getHashKey());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String nz(String s) {
        return s != null ? s : "";
    }

    /** Writes one long-link frame. */
    public static void writeFrame(OutputStream out, int cmdId, int seq, byte[] body) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(HEADER_LENGTH + body.length);
        frame.putInt(HEADER_LENGTH).putInt(CLIENT_VERSION).putInt(cmdId).putInt(seq).putInt(body.length).put(body);
        synchronized (out) {
            out.write(frame.array());
            out.flush();
        }
    }

    /** Reads one long-link frame; header gets {head length, client version, cmd id, seq, body length}. */
    public static byte[] readFrame(DataInputStream in, int[] header) throws IOException {
        for (int i = 0; i < 5; i++) {
            header[i] = in.readInt();
        }
        if (header[0] != HEADER_LENGTH || header[4] < 0 || header[4] > MAX_BODY) {
            throw new IOException("bad frame header");
        }
        byte[] body = new byte[header[4]];
        in.readFully(body);
        return body;
    }

    private final class Connection {
        private final Socket socket;
        private final OutputStream out;
        volatile long imId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int[] header = new int[5];
                while (true) {
                    byte[] body = readFrame(in, header);
                    try {
                        onFrame(this, header[2], header[3], body);
                    } catch (InvalidProtocolBufferException ignored) {
                    }
                }
            } catch (IOException e) {
                close();
            }
        }

        void write(int cmdId, int seq, byte[] body) throws IOException {
            writeFrame(out, cmdId, seq, body);
        }

        void push(Comm.PBMessage msg) throws IOException {
            write(CMD_BUSINESS, 0, msg.toByteArray());
        }

        void close() {
            synchronized (connections) {
                connections.remove(this);
            }
            if (imId != 0) {
                sessions.remove(imId, this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
