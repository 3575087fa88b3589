/*
 * Stand-in for the Mars sample wrapper's service and the native long link (STN) under it, which
 * cannot load on the JVM. Here it runs in the app's own process, in Java: a TCP socket to the host
 * and port of the profile (or of reconnectTcp), framed as Mars's long link is: a 20-byte big-endian
 * header {head length 20, client version, cmd id, seq, body length} and the body. A task goes out
 * with a new seq and ends when a frame with the same seq comes back; a frame with seq 0 (or an
 * unknown seq) is a push. A lost link is retried every few seconds until logout. Each change of the
 * link is reported as Mars reports it, and the wrapper turns that into the app's state broadcast.
 */
package com.tencent.mars.sample.wrapper.service;

import android.content.Context;
import android.content.Intent;

import cn.brivovia.im.sdk.state.MarsNetStateHelper;
import cn.brivovia.im.sdk.state.lifecycle.ServerStatus;

import com.tencent.mars.sample.wrapper.remote.Message;
import com.tencent.mars.sample.wrapper.remote.PushMessageHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MarsServiceNative {

    private static final int HEADER_LENGTH = 20;
    private static final int CONNECT_TIMEOUT_MS = 10_000;
    private static final int RECONNECT_DELAY_S = 3;
    private static final int MAX_BODY = 1024 * 1024 - HEADER_LENGTH;
    /** Mars's error type for a task that failed on the socket (kEctSocket). */
    public static final int ERR_TYPE_SOCKET = 4;

    private static MarsServiceProfileFactory profileFactory;

    /** One task of the wrapper, as the service sees it. */
    public interface Task {
        int cmdId();

        byte[] encode();

        void onResponse(byte[] body);

        void onEnd(int errType, int errCode);
    }

    public static void setProfileFactory(MarsServiceProfileFactory factory) {
        profileFactory = factory;
    }

    private final Context context;
    private final String packageName;
    private final PushMessageHandler pushHandler;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "mars-longlink");
        t.setDaemon(true);
        return t;
    });
    private final Queue<Task> pending = new ConcurrentLinkedQueue<>();
    private final Map<Integer, Task> inFlight = new ConcurrentHashMap<>();
    private int seq;
    private short clientVersion = 200;
    private String host;
    private int port;
    private Socket socket;
    private DataOutputStream out;
    private volatile boolean stopped = true;

    public MarsServiceNative(Context context, String packageName, PushMessageHandler pushHandler) {
        this.context = context;
        this.packageName = packageName;
        this.pushHandler = pushHandler;
    }

    /** Starts the long link to the address of the profile. */
    public void start() {
        MarsServiceProfile profile = profileFactory != null ? profileFactory.createMarsServiceProfile() : new DebugMarsServiceProfile();
        clientVersion = profile.productID();
        connect(profile.longLinkHost(), profile.longLinkPorts()[0]);
    }

    /** Drops the current link, if any, and connects to host:port. */
    public void connect(String host, int port) {
        executor.execute(() -> {
            this.host = host;
            this.port = port;
            stopped = false;
            closeSocket();
            doConnect();
        });
    }

    /** Closes the link for good (until the next connect) and drops every task. */
    public void stop() {
        executor.execute(() -> {
            stopped = true;
            closeSocket();
            pending.clear();
            inFlight.clear();
        });
    }

    public void send(Task task) {
        pending.add(task);
        executor.execute(this::flush);
    }

    /** Forgets a task not yet answered; it then gets no end callback. */
    public void cancel(Task task) {
        pending.remove(task);
        inFlight.values().remove(task);
    }

    private void doConnect() {
        reportConnectInfo(MarsNetStateHelper.CONNECTTING);
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            s.setTcpNoDelay(true);
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
        } catch (IOException e) {
            reportConnectInfo(MarsNetStateHelper.SERVER_FAILED);
            scheduleReconnect();
            return;
        }
        Thread reader = new Thread(() -> read(s), "mars-longlink-reader");
        reader.setDaemon(true);
        reader.start();
        reportConnectInfo(MarsNetStateHelper.CONNECTED);
        flush();
    }

    private void scheduleReconnect() {
        executor.schedule(() -> {
            if (!stopped && socket == null) {
                doConnect();
            }
        }, RECONNECT_DELAY_S, TimeUnit.SECONDS);
    }

    private void flush() {
        Task task;
        while (out != null && (task = pending.poll()) != null) {
            int taskSeq = ++seq;
            byte[] body = task.encode();
            inFlight.put(taskSeq, task);
            try {
                writeFrame(out, clientVersion, task.cmdId(), taskSeq, body);
            } catch (IOException e) {
                inFlight.remove(taskSeq);
                task.onEnd(ERR_TYPE_SOCKET, -1);
                lost(socket);
            }
        }
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int[] header = new int[5];
                byte[] body = readFrame(in, header);
                Task task = header[3] != 0 ? inFlight.remove(header[3]) : null;
                if (task != null) {
                    task.onResponse(body);
                    task.onEnd(0, 0);
                } else {
                    pushHandler.process(new Message(header[2], body));
                }
            }
        } catch (IOException e) {
            executor.execute(() -> lost(s));
        }
    }

    /** The link broke: the tasks in flight fail, and Mars reconnects. */
    private void lost(Socket s) {
        if (s != socket) {
            return;
        }
        closeSocket();
        for (Integer key : inFlight.keySet()) {
            Task task = inFlight.remove(key);
            if (task != null) {
                task.onEnd(ERR_TYPE_SOCKET, -1);
            }
        }
        if (!stopped) {
            reportConnectInfo(MarsNetStateHelper.CONNECTTING);
            scheduleReconnect();
        }
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
    }

    /** What the fork's service does with Mars's connect report: the app's state broadcast. */
    private void reportConnectInfo(int longLinkStatus) {
        Intent intent = new Intent(ServerStatus.ACTION_STATE_CHANGE).setPackage(packageName);
        intent.putExtra(ServerStatus.KEY_STATE, MarsNetStateHelper.transMarsState2MachineState(longLinkStatus));
        context.sendBroadcast(intent);
    }

    private static void writeFrame(OutputStream out, int clientVersion, int cmdId, int seq, byte[] body) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(HEADER_LENGTH + body.length);
        frame.putInt(HEADER_LENGTH).putInt(clientVersion).putInt(cmdId).putInt(seq).putInt(body.length).put(body);
        synchronized (out) {
            out.write(frame.array());
            out.flush();
        }
    }

    /** Reads one frame; header gets {head length, client version, cmd id, seq, body length}. */
    private static byte[] readFrame(InputStream in, int[] header) throws IOException {
        DataInputStream data = in instanceof DataInputStream ? (DataInputStream) in : new DataInputStream(in);
        for (int i = 0; i < 5; i++) {
            header[i] = data.readInt();
        }
        if (header[0] != HEADER_LENGTH || header[4] < 0 || header[4] > MAX_BODY) {
            throw new IOException("bad frame header");
        }
        byte[] body = new byte[header[4]];
        data.readFully(body);
        return body;
    }
}
