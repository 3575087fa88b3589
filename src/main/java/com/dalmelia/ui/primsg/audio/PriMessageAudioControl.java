/*
 * Application-wide player for private chat voice messages. startPlayAudioDelay queues a task on
 * the base handler that stops the current clip, installs the listener, wraps the message and plays
 * its local file if it exists, otherwise its URL. After a successful start of a received message
 * not yet marked heard, it sets state 4 and saves the row.
 */
package com.dalmelia.ui.primsg.audio;

import android.content.Context;
import android.text.TextUtils;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.ui.primsg.attachment.AudioAttachment;

import java.io.File;

/**
 * 私聊语音消息的播放控制（单例）。播放收到的语音时将其标为已听（state 4）
 */
public class PriMessageAudioControl extends BaseAudioControl {

    private static PriMessageAudioControl instance;

    public final Context context;

    private PriMessageAudioControl(Context context) {
        this.context = context;
    }

    public static synchronized PriMessageAudioControl getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton does not hold on to an activity.
            instance = new PriMessageAudioControl(context.getApplicationContext());
        }
        return instance;
    }

    /** An audio message as something to play. */
    public static class MessagePlayable implements Playable {
        public final ImChatBean message;
        public final AudioAttachment attachment;

        public MessagePlayable(ImChatBean message) {
            this.message = message;
            // The attachment is parsed from the message content once, when the playable is built.
            this.attachment = new AudioAttachment(message.getContent());
        }

        @Override
        public long getDuration() {
            return attachment.getDuration();
        }

        @Override
        public boolean isSameMessage(ImChatBean other) {
            return message.isSameMsg(other);
        }
    }

    public void startPlayAudioDelay(long delayMillis, final ImChatBean message, final AudioControlListener listener) {
        // The task sits on the shared handler, so a stopAudio call before the delay elapses
        // cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAudio();
                setAudioControlListener(listener);
                MessagePlayable playable = new MessagePlayable(message);
                String path = playable.attachment.getPath();
                // A path that is set but whose file is gone falls back to the URL. An empty source
                // skips playback after the previous clip was stopped.
                String source = !TextUtils.isEmpty(path) && new File(path).exists() ? path : playable.attachment.getUrl();
                // Short-circuiting keeps the heard mark off failed starts, sent messages and
                // messages already heard.
                if (!TextUtils.isEmpty(source) && startPlay(playable, source) && !message.isSend()
                        && !ImChatBean.isAudioRead(message)) {
                    message.setState(4);
                    new ChatBeanDb().update(message);
                }
            }
        }, delayMillis);
    }
}
