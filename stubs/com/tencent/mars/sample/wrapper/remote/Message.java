/*
 * Stand-in for the Mars sample wrapper's push message (the app's fork names it Message): the cmd id
 * and body of one frame the server pushed.
 */
package com.tencent.mars.sample.wrapper.remote;

public class Message {
    public final int cmdId;
    public final byte[] buffer;

    public Message(int cmdId, byte[] buffer) {
        this.cmdId = cmdId;
        this.buffer = buffer;
    }
}
