/*
 * Stand-in for the Mars sample wrapper's task (the app's fork works on protobuf-java builders): a
 * request builder encoded when the task is sent, and a response builder filled from the frame the
 * server answers the task with.
 */
package com.tencent.mars.sample.wrapper.remote;

import com.google.protobuf.InvalidProtocolBufferException;

public abstract class NanoMarsTaskWrapper<T extends com.google.protobuf.Message.Builder, R extends com.google.protobuf.Message.Builder> {

    protected T request;
    protected R response;

    private int cmdId;
    private boolean longChannelSupport;

    public NanoMarsTaskWrapper(T req, R resp) {
        this.request = req;
        this.response = resp;
    }

    public void setCmdID(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setLongChannelSupport(boolean support) {
        this.longChannelSupport = support;
    }

    int getCmdID() {
        return cmdId;
    }

    /** Encodes the request: onPreEncode fills it, then it is built and serialized. */
    byte[] req2buf() {
        onPreEncode(request);
        return request.build().toByteArray();
    }

    /** Decodes the server's answer to this task into the response builder. */
    void buf2resp(byte[] buf) throws InvalidProtocolBufferException {
        response.clear();
        response.mergeFrom(buf);
        onPostDecode(response);
    }

    public abstract void onPreEncode(T request);

    public abstract void onPostDecode(R response);

    public abstract void onTaskEnd(int errType, int errCode);
}
