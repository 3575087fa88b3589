/*
 * Stand-in for the Mars sample wrapper's MarsServiceProxy as the app's fork has it (init with two
 * arguments, setOnPushMessageListener(int), reconnectTcp, logout). Upstream it binds the Mars
 * service in the ":marsservice" process over AIDL; here the service (MarsServiceNative, a Java long
 * link) runs in the app's process, so tasks and pushes pass by plain calls.
 */
package com.tencent.mars.sample.wrapper.remote;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sample.wrapper.service.MarsServiceNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarsServiceProxy {

    public static MarsServiceProxy inst;

    private static final Map<Integer, PushMessageHandler> pushHandlers = new ConcurrentHashMap<>();
    private static volatile PushMessageHandler lastPushHandler;
    /** Pushes that came before a listener for their cmd id was set; handed on when it is. */
    private static final List<Message> unclaimed = new ArrayList<>();
    private static final Map<NanoMarsTaskWrapper<?, ?>, MarsServiceNative.Task> tasks = new ConcurrentHashMap<>();

    public AppLogic.AccountInfo accountInfo;
    private final MarsServiceNative service;

    private MarsServiceProxy(Context context, String packageName) {
        service = new MarsServiceNative(context, packageName, MarsServiceProxy::onPush);
    }

    /** Creates the proxy and starts the long link to the address of the service profile. */
    public static void init(Context context, String packageName) {
        if (inst != null) {
            return;
        }
        inst = new MarsServiceProxy(context, packageName != null ? packageName : context.getPackageName());
        inst.service.start();
    }

    public static void send(final NanoMarsTaskWrapper<?, ?> task) {
        MarsServiceNative.Task t = new MarsServiceNative.Task() {
            @Override
            public int cmdId() {
                return task.getCmdID();
            }

            @Override
            public byte[] encode() {
                return task.req2buf();
            }

            @Override
            public void onResponse(byte[] body) {
                try {
                    task.buf2resp(body);
                } catch (InvalidProtocolBufferException ignored) {
                }
            }

            @Override
            public void onEnd(int errType, int errCode) {
                tasks.remove(task);
                task.onTaskEnd(errType, errCode);
            }
        };
        MarsServiceNative.Task old = tasks.put(task, t);
        if (inst == null) {
            tasks.remove(task);
            task.onTaskEnd(MarsServiceNative.ERR_TYPE_SOCKET, -1);
            return;
        }
        if (old != null) {
            inst.service.cancel(old);
        }
        inst.service.send(t);
    }

    public static void cancel(NanoMarsTaskWrapper<?, ?> task) {
        MarsServiceNative.Task t = tasks.remove(task);
        if (t != null && inst != null) {
            inst.service.cancel(t);
        }
    }

    public static void setOnPushMessageListener(int cmdId, PushMessageHandler handler) {
        if (handler == null) {
            pushHandlers.remove(cmdId);
            return;
        }
        lastPushHandler = handler;
        pushHandlers.put(cmdId, handler);
        handUnclaimed(cmdId, handler);
    }

    /** The fork's form: routes cmdId to the push listener set before. */
    public static void setOnPushMessageListener(int cmdId) {
        PushMessageHandler handler = lastPushHandler;
        if (handler != null) {
            setOnPushMessageListener(cmdId, handler);
        }
    }

    public void reconnectTcp(String ip, String port) {
        service.connect(ip, Integer.parseInt(port));
    }

    public void logout() {
        tasks.clear();
        service.stop();
    }

    /** Mars only changes its own noop interval with this; the Java link sends no noops. */
    public void setForeground(boolean isForeground) {
    }

    private static void onPush(Message message) {
        PushMessageHandler handler;
        synchronized (unclaimed) {
            handler = pushHandlers.get(message.cmdId);
            if (handler == null) {
                unclaimed.add(message);
                return;
            }
        }
        handler.process(message);
    }

    private static void handUnclaimed(int cmdId, PushMessageHandler handler) {
        List<Message> claimed = new ArrayList<>();
        synchronized (unclaimed) {
            for (Message m : new ArrayList<>(unclaimed)) {
                if (m.cmdId == cmdId) {
                    unclaimed.remove(m);
                    claimed.add(m);
                }
            }
        }
        for (Message m : claimed) {
            handler.process(m);
        }
    }
}
