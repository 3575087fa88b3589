/*
 * Base for every task sent over the long link. The constructor fixes the command id to 10007, the
 * id MessageHandler filters incoming pushes on, and turns on long-channel support. Subclasses fill
 * the outgoing PBMessage builder in onPreEncode. onTaskEnd posts the optional end callback
 * whatever the error type or code.
 */
package cn.brivovia.im.sdk.msg.send;

import android.os.Handler;
import android.os.Looper;

import cn.brivovia.im.sdk.util.Lg;

import com.tencent.mars.sample.wrapper.remote.NanoMarsTaskWrapper;

import pb_pub.Comm;

/**
 * 长链接 cmd
 *
 * 对于外部，提供：
 * 两个回调：
 * {@link #setOnEndCallback onEndCallback}：发送完成（声明）
 * {@link #onPostDecode onPostDecode}：接收请求响应
 *
 */
public abstract class LongLinkTask extends
    NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder> {

  public String TAG = getClass().getSimpleName();

  private Runnable endCallback = null;

  private Handler uiHandler = new Handler(Looper.getMainLooper());

  public LongLinkTask() {
    super(Comm.PBMessage.newBuilder(), Comm.PBMessage.newBuilder());
    setCmdID(10007);
    setLongChannelSupport(true);
  }

  @Override
  public void onTaskEnd(int errType, int errCode) {
    Lg.d(TAG, getClass().getSimpleName() + "onTaskEnd --- errType : " + errType + " | errCode : " + errCode);
    if (endCallback != null) {
      // Posted rather than called, so the callback runs on the main thread after onTaskEnd
      // returns.
      uiHandler.post(endCallback);
    }
  }

  public void setOnEndCallback(Runnable runnable) {
    this.endCallback = runnable;
  }

  @Override
  public void onPostDecode(Comm.PBMessage.Builder response) {
    Lg.d(TAG, "onPostDecode");
  }

  @Override
  public abstract void onPreEncode(Comm.PBMessage.Builder pbMessage);
}
