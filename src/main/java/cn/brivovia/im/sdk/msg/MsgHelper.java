/*
 * Keeps a server-aligned clock and a shared message sequence counter. checkTime stores the gap
 * between a server timestamp and device uptime, and currentTime adds that gap back to the current
 * uptime.
 */
package cn.brivovia.im.sdk.msg;

import android.os.SystemClock;

import cn.brivovia.im.sdk.util.Lg;

import java.util.concurrent.atomic.AtomicLong;

public class MsgHelper {
  static private final String TAG = "MsgHelper";
  public static long sTimeOffsetByServer = 0;



  /**
   * 维护一个自增的msgSN
   */
  public static AtomicLong sSequenceNumber = new AtomicLong(0);

  /**
   * 刷新服务时的时间
   */
  public static void checkTime(long timeByServer){
    // elapsedRealtime is in milliseconds, so it is divided to seconds. For example, server time
    // 1000000 at uptime 5000 ms stores an offset of 999995.
    sTimeOffsetByServer = timeByServer - SystemClock.elapsedRealtime()/1000;
    Lg.d(TAG,"刷新 sTimeOffsetByServer : "+sTimeOffsetByServer);
  }

  /**
   * 获取当前维护的时间
   */
  public static long currentTime() {
    long current = sTimeOffsetByServer + SystemClock.elapsedRealtime()/1000;
    Lg.d(TAG,"生效时间 currentTime : "+current);
    return current;
  }
}
