/*
 * Decodes long-link pushes with command 10007 into PBMessage envelopes and routes each one.
 * live_room and ttk_game messages go to a single dispatcher each. Login responses update the
 * reconnect token, the sequence counter, the server clock and the client state. Heartbeats refresh
 * keep-alive state for their service, and anything else goes to every callback in sMsgCallbacks.
 * All routing targets are static, so every instance shares them.
 */
package cn.brivovia.im.sdk.msg.receive;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.MsgHelper;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Constant;
import cn.brivovia.im.sdk.util.Lg;

import com.blankj.utilcode.util.GsonUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.mars.sample.utils.print.MemoryDump;
import com.tencent.mars.sample.wrapper.remote.Message;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pb_msg_gate.Gate;

import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

public class MessageHandler extends BusinessPushMessageHandler {

  /**
   * Callbacks run in registration order. Adding the same callback twice delivers each message to
   * it twice, and remove drops only one entry. Copy-on-write: the push thread walks it while the
   * app registers and unregisters on other threads.
   */
  private static List<OnReceiveMsgCallback> sMsgCallbacks = new CopyOnWriteArrayList<>();
  /**
   * Single slot rather than a list: registering replaces the previous dispatcher, and while the
   * slot is null live_room messages are dropped.
   */
  private static OnReceiveMsgCallback h5MsgDispacher;
  /**
   * Single slot for ttk_game messages. While it is null those messages are dropped, and the log
   * line below is skipped too.
   */
  private static OnReceiveMsgCallback ttGmaeDispacher;

  public static String TAG = "MessageHandler";

  /**
   * 注册分发通道
   */
  public static void registerMessage(OnReceiveMsgCallback callback) {
    sMsgCallbacks.add(callback);
  }

  /**
   * 注册消息回调
   */
  public static void registerH5MsgDispacher(OnReceiveMsgCallback callback) {
    h5MsgDispacher = callback;
  }
  /**
   * 注册消息回调
   */
  public static void registerGameDispacher(OnReceiveMsgCallback callback) {
    ttGmaeDispacher = callback;
  }

  /**
   * 反注册消息通道
   */
  public static void unregisterMessage(OnReceiveMsgCallback onReceiveMsgCallback) {
    sMsgCallbacks.remove(onReceiveMsgCallback);
  }
  /**
   * 反注册消息通道
   */
  public static void unregisterH5MsgDispacher() {
    h5MsgDispacher = null;
  }
  /**
   * 反注册消息通道
   */
  public static void unregisterGameDispacher() {
    ttGmaeDispacher = null;
  }

  /**
   * 处理消息
   */
  @Override
  public boolean handleRecvMessage(Message message) {

    Lg.d(TAG, "handleRecvMessage : " + message.cmdId);

    // 10007 is the command id LongLinkTask gives every outgoing task. Returning false lets any
    // later handler in PushMessageHandlerDeamon try the message.
    if (message.cmdId != 10007) {
      return false;
    }
    try {
      //收到后解码，如果解码失败，则打印了log
      Comm.PBMessage pbMessage = Comm.PBMessage.parseFrom(message.buffer);
      String name = pbMessage.getPbName();
      ByteString data = pbMessage.getPbData();
      Lg.d(TAG, "handleRecvMessage " + " --- checkCOde: " + pbMessage.getCheckCode() + " --- errCode: " + pbMessage.getErrCode() + " --- name :  " + name + " --- sn :"
              + pbMessage.getPbCommData().getMsgSn() + " --- data :" + MemoryDump.dumpHex(data.toByteArray()));
      // Service-type checks run before the name checks. A live_room or ttk_game message therefore
      // reaches only its dispatcher, whatever its pbName.
      if (ServiceOuterClass.Service.live_room.equals(pbMessage.getPbCommData().getServiceType())){
        if (h5MsgDispacher!=null){
          h5MsgDispacher.onReceiveMsg(pbMessage);
        }
      }else if (ServiceOuterClass.Service.ttk_game.equals(pbMessage.getPbCommData().getServiceType())){
        if (ttGmaeDispacher!=null){
          ttGmaeDispacher.onReceiveMsg(pbMessage);
          Log.e("zrf", "发送消息 收到-->" + pbMessage.toString());
        }
      }else if (name.contains(Gate.LoginRsp.class.getSimpleName())) {
        //登录
        Lg.d(TAG, "收到登录响应：");
        // pbData holds the serialized LoginRsp. If it fails to parse, the catch below runs and the
        // client state is left as it was.
        Gate.LoginRsp response = Gate.LoginRsp.parseFrom(data);
        Lg.d(TAG, response.getResult() + " " + response.getGateAddrOld() + " " + response.getMsgSn());
        // The reconnect token is stripped from the logged copy only; response itself keeps it.
        Log.d("认证消息", "收到认证响应" + GsonUtils.toJson(response.toBuilder().clearReconnectToken().build()));
        if (Constant.isLongLinkRespSuccess(response.getResult())) {
          // GateMessageTask reads this token on the next login and prefers it over the account
          // token.
          IMKVUtil.getInstance().saveImTempToken(response.getReconnectToken());
          IMKVUtil.getInstance().saveImTempTokenTime(System.currentTimeMillis());
          Comm.PBCommData pbCommData = pbMessage.getPbCommData();
          //设置登陆消息SN
          long sn = response.getMsgSn();
          // HeartBeatTask calls incrementAndGet on this counter, so after a login sn of 50 the
          // next heartbeats carry 51, 52 and so on.
          MsgHelper.sSequenceNumber.set(sn);
          //时间校准
          long serverTime = pbCommData.getTime();
          Lg.d(TAG, "srcId : " + pbCommData.getSrcId() + "--- msgSN : " + sn + "--- 消息时间：" + serverTime);
          // Re-derives MsgHelper's clock offset from the time stamped on this response.
          MsgHelper.checkTime(serverTime);
          IMClient.getInstance().setLoginUserId(pbCommData.getSrcId());
          IMClient.getInstance().setStatusState("STATE_CERTIFYIED");

        } else {
          IMClient.getInstance().setStatusState("STATE_CERTIFY_WRONG");
        }
      } else if (name.contains(Comm.HeartBeat.class.getSimpleName())) {
        Lg.d(TAG, "收到心跳消息");
        Comm.PBCommData head = pbMessage.getPbCommData();
        if (head.getServiceType()!=null){
          // gate heartbeats mark the link alive. Room and call heartbeats pass the aimId (the room
          // id HeartBeatTask sets) and the error code to keepHeartBeat. Any other service type
          // matches no case and changes nothing.
          switch (head.getServiceType()){
            case gate:
              Log.e("zrf", "yim-->" + " 收到gate心跳响应，心跳保活");
              IMClient.getInstance().setStatusState("STATE_KEEP_ALIVE");
              break;
            case live_room:
              Log.e("zrf", "yim-->" + " 收到liveRoom心跳响应，心跳保活 sn" + pbMessage.getPbCommData().getMsgSn() +
                      "hashKey" + pbMessage.getHashKey() + " aim " + pbMessage.getPbCommData().getAimId() + " src " + pbMessage.getPbCommData().getSrcId() + " error =" + pbMessage.getErrCode());
              IMClient.getInstance().keepHeartBeat(head.getServiceType(),head.getAimId()+"",pbMessage.getErrCode());
              break;
            case game_scene:
              Log.e("zrf", "yim-->" + " 收到游戏房心跳响应，心跳保活 sn" + pbMessage.getPbCommData().getMsgSn() +
                      "hashKey" + pbMessage.getHashKey() + " aim " + pbMessage.getPbCommData().getAimId() + " src " + pbMessage.getPbCommData().getSrcId() + " error =" + pbMessage.getErrCode());
              IMClient.getInstance().keepHeartBeat(head.getServiceType(),head.getAimId()+"",pbMessage.getErrCode());
              break;
            case call_scene:
              Log.e("zrf", "yim-->" + " 收到音视频聊天心跳响应，心跳保活");
              IMClient.getInstance().keepHeartBeat(head.getServiceType(),head.getAimId()+"",pbMessage.getErrCode());
              break;
          }
        }else {
          Log.e("zrf", "yim-->" + " 收到gate心跳响应，心跳保活");
          IMClient.getInstance().setStatusState("STATE_KEEP_ALIVE");
        }

      } else {
        Lg.d(TAG, "收到业务消息（非登录登出） ");
        // Callbacks run in order on the push receiver thread. A RuntimeException from one skips
        // the rest and is caught by PushMessageHandlerDeamon.
        for (OnReceiveMsgCallback msgCallback : sMsgCallbacks) {
          msgCallback.onReceiveMsg(pbMessage);
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // A malformed envelope or login body is only printed. The method still returns true, so the
      // message counts as consumed.
      e.printStackTrace();
    }

    return true;
  }

}
