/*
 * Queues messages passed to process and hands them, one at a time in arrival order, to the
 * PUSH-RECEIVER thread. That thread offers each message to the handlers array until one returns
 * true. The constructor starts the thread, so creating the object begins consuming. The loop never
 * exits, not even after an interrupt or a handler's runtime exception.
 */
package cn.brivovia.im.sdk.msg.receive;

import com.tencent.mars.sample.wrapper.remote.Message;
import com.tencent.mars.sample.wrapper.remote.PushMessageHandler;

import java.util.concurrent.LinkedBlockingQueue;

public class PushMessageHandlerDeamon implements PushMessageHandler {
  private static final String TAG = "PushMessageHandlerDeamon";
  private LinkedBlockingQueue<Message> pushMessages = new LinkedBlockingQueue<>();

  private BusinessPushMessageHandler[] handlers = new BusinessPushMessageHandler[]{new MessageHandler()};
  private Thread recvThread;
  private final Runnable pushReceiver = new Runnable() {
    @Override
    public void run() {
      while (true) {
        try {
          // take blocks until a message arrives, so the idle loop does not spin.
          Message message = pushMessages.take();
          if (message != null) {
            for (BusinessPushMessageHandler h : handlers) {
              if(h.handleRecvMessage(message)){
                break;
              }
            }
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
          try {
            // An interrupt only causes a 500 ms back-off before the loop takes again.
            Thread.sleep(500L);
          } catch (InterruptedException e1) {
          }
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
      }
    }
  };


  @Override
  public void process(Message msg) {
    // The queue is created with no capacity bound, so a slow handler makes messages pile up
    // instead of blocking the sender.
    pushMessages.offer(msg);
  }

  public PushMessageHandlerDeamon() {
    start();
  }

  public void start() {
    // The null check stops a repeated start from creating a second receiver thread.
    if(recvThread == null){
      recvThread = new Thread(pushReceiver, "PUSH-RECEIVER");
      recvThread.start();
    }
  }
}
