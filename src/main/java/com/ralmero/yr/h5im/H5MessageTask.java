/*
 * Wraps a Base64 string holding a serialized PBMessage as a task with command ID 10007 that allows
 * the long channel. Before encoding, onPreEncode decodes the payload, parses it into request and
 * stamps it with the next value from MsgHelper's shared sequence counter.
 */
package com.ralmero.yr.h5im;

import cn.brivovia.im.sdk.msg.MsgHelper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.mars.sample.wrapper.remote.NanoMarsTaskWrapper;
import com.ralmero.baselib.utils.LogUtils;

import pb_pub.Comm;

public class H5MessageTask extends NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder> {
    public String payload;
    public H5MessageTask(String payload) {
        super(Comm.PBMessage.newBuilder(), Comm.PBMessage.newBuilder());
        this.payload = payload;
        this.setCmdID(10007);
        this.setLongChannelSupport(true);
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder param) {
        byte[] decode = Base64.decode(payload);
        // On invalid Base64 the method returns without assigning request.
        if (decode == null) {
            LogUtils.logError("h5 msg", "payload is not valid Base64");
            return;
        }
        try {
            // The counter advances before parsing, so a payload that fails to parse still consumes
            // a sequence number.
            long sn = MsgHelper.sSequenceNumber.incrementAndGet();
            LogUtils.logError("h5 msg", "发送消息 sn ---> " + sn);
            request = Comm.PBMessage.parseFrom(decode).toBuilder();
            request.setPbCommData(request.getPbCommData().toBuilder().setMsgSn(sn));
            LogUtils.logError("h5 msg", "发送消息 内容 ---> " + request.toString());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskEnd(int errType, int errCode) {

    }

    @Override
    public void onPostDecode(Comm.PBMessage.Builder param) {

    }
}
