/*
 * Sends incoming PBMessages to the registered IH5MsgReceiver objects. registerCallback hands
 * msgCallback to MessageHandler, and each message msgCallback gets is serialized, Base64-encoded
 * once and given to every receiver in registration order. receivers is one static list shared by
 * all callers.
 */
package com.ralmero.yr.h5im;

import cn.brivovia.im.sdk.msg.receive.MessageHandler;
import cn.brivovia.im.sdk.msg.receive.OnReceiveMsgCallback;

import com.ralmero.baselib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import pb_pub.Comm;

public class H5MsgDispacher {
    public static List<IH5MsgReceiver> receivers = new ArrayList<>();

    public static List getReceivers(){
        return receivers;
    }
    public static void clearReceivers(){
        receivers.clear();
    }
    public static void registerCallback(){
        MessageHandler.registerH5MsgDispacher(msgCallback);
    }
    public static OnReceiveMsgCallback msgCallback = new OnReceiveMsgCallback() {
        @Override
        public void onReceiveMsg(Comm.PBMessage msg) {
            String encoded = Base64.encode(msg.toByteArray());
            if(getReceivers().size() > 0){
                LogUtils.logError("h5 msg", "转发消息，转的是" + msg.getPbName());
            }
            for (IH5MsgReceiver receiver : (List<IH5MsgReceiver>) getReceivers()) {
                receiver.receiveMsg(encoded);
            }
        }
    };
    /**
     * Null is ignored, but a receiver added twice gets each message twice, and each removeReceiver
     * call removes one copy.
     */
    public static void addReceiver(IH5MsgReceiver receiver){
        if(receiver != null){
            receivers.add(receiver);
        }
    }
    public static void removeReceiver(IH5MsgReceiver receiver){
        if(receiver != null){
            receivers.remove(receiver);
        }
    }
}
