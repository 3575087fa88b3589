/*
 * Stand-in for the Mars sample wrapper's push listener: gets each frame the server pushed for the
 * cmd ids it was registered for (MarsServiceProxy.setOnPushMessageListener).
 */
package com.tencent.mars.sample.wrapper.remote;

public interface PushMessageHandler {
    void process(Message message);
}
