/*
 * Builds a PING heartbeat for the gate connection or for one room or call service. Each encode
 * takes the next value from MsgHelper's shared counter, which the login response seeds. The aim id
 * and hash key are the room id when one is given, otherwise the user id. The heartbeat type is
 * LIVE_ROOM or LIVE_ROOM_VISITOR only for live_room, and COMM otherwise.
 */
package cn.brivovia.im.sdk.msg.send;

import cn.brivovia.im.sdk.msg.MsgHelper;
import cn.brivovia.im.sdk.util.Lg;

import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

public class HeartBeatTask extends LongLinkTask {
  private static final String TAG = HeartBeatTask.class.getSimpleName() ;

  private long mLoginUserId ;
  private ServiceOuterClass.Service service ;
  /**
   * Null targets the user's own id instead of a room.
   */
  private Long roomId;
  private boolean isVisitor;

  public HeartBeatTask(long loginUserId, ServiceOuterClass.Service service) {
    this(loginUserId, service,null);
  }

  public HeartBeatTask(long loginUserId, ServiceOuterClass.Service service,Long roomId) {
    this(loginUserId, service,roomId,false);
  }

  public HeartBeatTask(long loginUserId, ServiceOuterClass.Service service,Long roomId, boolean isVisitor) {
    mLoginUserId = loginUserId;
    this.service = service ;
    this.roomId = roomId ;
    this.isVisitor = isVisitor;
  }

  @Override
  public void onPreEncode(Comm.PBMessage.Builder builder) {
    // Incremented on every encode, so each heartbeat carries a new sn.
    long sequenceNumber = MsgHelper.sSequenceNumber.incrementAndGet();
    Comm.PBCommData pbCommData = Comm.PBCommData.newBuilder()
        .setNeedReadReceipt(false)
        .setMsgSn(sequenceNumber)
        .setAimId(roomId==null?mLoginUserId:roomId)
        .setSrcId(mLoginUserId)
        .setServiceType(service == null? ServiceOuterClass.Service.gate:service)
        .build();
    Comm.HeartBeat heartBeat = Comm.HeartBeat.newBuilder()
            .setType(
                    ServiceOuterClass.Service.live_room.equals(service)?
                    (isVisitor? Comm.HEART_BEAT_TYPE.LIVE_ROOM_VISITOR : Comm.HEART_BEAT_TYPE.LIVE_ROOM):
                    Comm.HEART_BEAT_TYPE.COMM)
            .setState(Comm.HEART_BEAT_MSG_STATE.PING)
            .build();
    builder.setHashKey(String.valueOf(roomId == null ? mLoginUserId : roomId))
        .setPbCommData(pbCommData)
        .setPbName(heartBeat.getDescriptorForType().getFullName())
        .setPbData(heartBeat.toByteString());


    Lg.e(TAG,"yim-->发送心跳消息："+(service==null?ServiceOuterClass.Service.gate.name():service.name()) + " sn "+sequenceNumber +"HashKey" +roomId+" mLoginUserId "+mLoginUserId);
  }
}
