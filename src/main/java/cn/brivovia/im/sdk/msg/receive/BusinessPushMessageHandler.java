/*
 * Base for push handlers: returning true from handleRecvMessage stops later handlers from seeing
 * the message.
 */
package cn.brivovia.im.sdk.msg.receive;

import com.tencent.mars.sample.wrapper.remote.Message;

public abstract class BusinessPushMessageHandler {
  public abstract boolean handleRecvMessage(Message message);
}
