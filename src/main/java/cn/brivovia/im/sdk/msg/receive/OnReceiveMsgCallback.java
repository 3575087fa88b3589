/*
 * Receives decoded PBMessage envelopes from MessageHandler, on the push receiver thread.
 */
package cn.brivovia.im.sdk.msg.receive;

import pb_pub.Comm;

public interface OnReceiveMsgCallback {
  void onReceiveMsg(Comm.PBMessage msg);
}
