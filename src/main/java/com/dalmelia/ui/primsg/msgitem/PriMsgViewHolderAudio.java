/*
 * Audio message row: it lays out left or right by direction, sizes the bubble from the clip
 * length, shows a rounded-seconds label and an unread dot, and animates while the clip plays.
 * Playback runs through the shared PriMessageAudioControl instance, which holds one listener; each
 * holder registers its own listener only while its message is the one playing. Both duration
 * labels carry the message id as a tag, and every callback checks that tag, so a holder rebound to
 * another message ignores stale events. bindContentView runs layoutByDirection, refreshStatus and
 * controlPlaying in that order; a click either starts a delayed playback or triggers a download.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.example.imuikit.R;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.attachment.AudioAttachment;
import com.dalmelia.ui.primsg.audio.BaseAudioControl;
import com.dalmelia.ui.primsg.audio.Playable;
import com.dalmelia.ui.primsg.audio.PriMessageAudioControl;

import java.math.BigDecimal;

/**
 * 音频消息ViewHolder
 */
public class PriMsgViewHolderAudio extends PriMsgViewHolderBase {
    // UI
    private TextView durationLabelLeft;
    private TextView durationLabelRight;
    private View containerView;
    private View unreadIndicatorLeft;
    private ImageView animationView;
    /**
     * Milliseconds passed to startPlayAudioDelay in onItemClick.
     */
    public final static int CLICK_TO_PLAY_AUDIO_DELAY = 500; // 0.5s

    // data
    private PriMessageAudioControl audioControl;

    /**
     * Callbacks run against whatever message the holder shows now; each first compares that
     * message's id with the tag set in controlPlaying and does nothing when they differ.
     */
    private BaseAudioControl.AudioControlListener onPlayListener = new BaseAudioControl.AudioControlListener() {

        @Override
        public void onAudioControllerReady(Playable playable) {
            // play() only starts the animation when initPlayAnim has already installed the
            // animated drawable.
            if (!isTheSame(message.getMsgId() + "")) {
                return;
            }

            play();
        }

        @Override
        public void onEndPlay(Playable playable) {
            if (!isTheSame(message.getMsgId() + "")) {
                return;
            }
            // When playback ends the label returns to the full clip length, and stop() puts back
            // the still frame.
            updateTime(playable.getDuration());
            stop();
        }

        @Override
        public void updatePlayingProgress(Playable playable, long curPosition) {
            if (!isTheSame(message.getMsgId() + "")) {
                return;
            }
            // Progress past the clip length is dropped, so the label never counts beyond the
            // total.
            if (curPosition > playable.getDuration()) {
                return;
            }
            updateTime(curPosition);
        }
    };

    public PriMsgViewHolderAudio(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_message_item_audio;
    }

    @Override
    public void inflateContentView() {
        durationLabelLeft = (TextView) findViewById(R.id.message_item_audio_duration_left);
        durationLabelRight = (TextView) findViewById(R.id.message_item_audio_duration_right);
        containerView = findViewById(R.id.message_item_audio_container);
        unreadIndicatorLeft = findViewById(R.id.message_item_audio_unread_indicator_left);
        animationView = (ImageView) findViewById(R.id.message_item_audio_playing_animation);
        // Instance obtained from a static getter, which the other holders also call; its single
        // listener slot is read and set in controlPlaying.
        audioControl = PriMessageAudioControl.getInstance(context);
    }

    @Override
    public void bindContentView() {

        // Order matters: controlPlaying sets the tag that isTheSame reads and may replace the
        // still frame chosen by layoutByDirection.
        layoutByDirection();
        refreshStatus();
        controlPlaying();
    }

    /**
     * A result of true means the tag (this holder's current message id) equals the id the callback
     * was built for.
     */
    private boolean isTheSame(String uuid) {
        String currentId = durationLabelLeft.getTag().toString();
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        return uuid.equals(currentId);
    }

    /**
     * 获取音频气泡最大宽度(px)
     */
    public static int getAudioMaxEdge() {
        // Maximum bubble width is 0.6 of ScreenUtils.getScreenWidth(), truncated to int.
        return (int) (ScreenUtils.getScreenWidth() * 0.6);
    }

    /**
     * 获取音频气泡最小宽度(px)
     */
    public static int getAudioMinEdge() {
        // Minimum bubble width is 0.1875 of ScreenUtils.getScreenWidth(), truncated to int.
        return (int) (ScreenUtils.getScreenWidth() * 0.1875);
    }

    /**
     * The unread dot is made visible here for received messages, but refreshStatus then hides it
     * if the audio was already read.
     */
    private void layoutByDirection() {
        // 方向
        if (isReceivedMessage()) { // 接收
            setFrameGravity(animationView, Gravity.LEFT);
            durationLabelLeft.setVisibility(View.VISIBLE);
            durationLabelRight.setVisibility(View.GONE);
            unreadIndicatorLeft.setVisibility(View.VISIBLE);
            containerView.setBackgroundResource(R.drawable.pri_message_item_left_selector);
            animationView.setImageResource(R.drawable.nim_audio_animation_list_left_0);
        } else { // 发送
            setFrameGravity(animationView, Gravity.RIGHT);
            durationLabelRight.setVisibility(View.VISIBLE);
            durationLabelLeft.setVisibility(View.GONE);
            unreadIndicatorLeft.setVisibility(View.GONE);
            containerView.setBackgroundResource(R.drawable.pri_message_item_right_selector);
            animationView.setImageResource(R.drawable.nim_audio_animation_list_right_0);
        }
    }

    private void refreshStatus() {
        AudioAttachment attachment = new AudioAttachment(message.getContent());
        boolean play = ImChatBean.isAudioRead(message);
        // The dot shows only for received, unread audio; sent messages never show it.
        if (play || !isReceivedMessage()) {
            unreadIndicatorLeft.setVisibility(View.GONE);
        } else {
            unreadIndicatorLeft.setVisibility(View.VISIBLE);
        }
    }

    private void controlPlaying() {
        // Length in milliseconds from the content; it sets both the bubble width and the idle
        // label.
        long duration = new AudioAttachment(message.getContent()).getDuration();
        setAudioBubbleWidth(duration);
        durationLabelLeft.setTag(message.getMsgId() + "");
        durationLabelRight.setTag(message.getMsgId() + "");
        // When this row is rebound while its message is still playing, the listener is reattached
        // and the animation restarted, so playback stays visible after scrolling.
        if (isMessagePlaying(audioControl, message)) {
            audioControl.setAudioControlListener(onPlayListener);
            initPlayAnim();
            play();
        } else {
            // The listener is cleared only if the slot still holds this holder's own listener, so
            // a registration from the row that is now playing is left in place.
            if (audioControl.getAudioControlListener() != null && audioControl.getAudioControlListener().equals(onPlayListener)) {
                audioControl.setAudioControlListener(null);
            }
            updateTime(duration);
            stop();
        }
    }

    public boolean isMessagePlaying(PriMessageAudioControl audioControl, ImChatBean message) {
        // False when nothing is playing.
        return audioControl.getPlayingAudio() == null ? false : audioControl.getPlayingAudio().isSameMessage(message);
    }

    private void play() {
        if (animationView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) animationView.getDrawable()).start();
        }
    }

    /**
     * endPlayAnim runs only when the current drawable is an AnimationDrawable.
     */
    private void stop() {
        if (animationView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) animationView.getDrawable()).stop();
            endPlayAnim();
        }
    }

    private void endPlayAnim() {
        if (isReceivedMessage()) {
            animationView.setImageResource(R.drawable.nim_audio_animation_list_left_0);
        } else {
            animationView.setImageResource(R.drawable.nim_audio_animation_list_right_0);
        }
    }

    private void initPlayAnim() {
        if (isReceivedMessage()) {
            animationView.setImageResource(R.drawable.nim_audio_animation_list_left);
        } else {
            animationView.setImageResource(R.drawable.nim_audio_animation_list_right);
        }
    }

    /**
     * Example: 3400 ms rounds to 3 and shows 3"; a negative length such as -600 ms rounds to -1
     * and leaves the label empty.
     */
    private void updateTime(long milliseconds) {
        long seconds = getSecondsByMilliseconds(milliseconds);
        if (seconds >= 0) {
            durationLabelLeft.setText(seconds + "\"");
            durationLabelRight.setText(seconds + "\"");
        } else {
            durationLabelLeft.setText("");
            durationLabelRight.setText("");
        }
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }

    private void setAudioBubbleWidth(long duration) {
        long seconds = getSecondsByMilliseconds(duration);
        // Clips longer than 120 s get the maximum width.
        int maxRecordTime = 120; // 最长录制时间
        int bubbleWidth = calculateBubbleWidth(seconds, maxRecordTime);
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        layoutParams.width = bubbleWidth;
        containerView.setLayoutParams(layoutParams);
    }

    /**
     * Width follows an arctan curve between the min and max edges. With a 1080 px screen, min =
     * 202 and max = 648: 10 s gives atan(1) = π/4, so 202 + 0.5 × 446 = 425; 120 s gives about
     * 624; 0 s or less gives 202; over 120 s gives 648.
     */
    private int calculateBubbleWidth(long seconds, int maxRecordTime) {
        int minAudioBubbleWidth = getAudioMinEdge();
        int maxAudioBubbleWidth = getAudioMaxEdge();

        double audioEdge;
        if (seconds <= 0) {
            audioEdge = minAudioBubbleWidth;
        } else if (seconds > 0 && seconds <= maxRecordTime) {
            audioEdge = minAudioBubbleWidth + ((2.0 / Math.PI) * (maxAudioBubbleWidth - minAudioBubbleWidth))
                    * Math.atan(seconds / 10.0);
        } else {
            audioEdge = maxAudioBubbleWidth;
        }

        if (audioEdge < minAudioBubbleWidth) {
            audioEdge = minAudioBubbleWidth;
        } else if (audioEdge > maxAudioBubbleWidth) {
            audioEdge = maxAudioBubbleWidth;
        }

        return (int) audioEdge;
    }

    /**
     * 由毫秒数转化为秒数
     *
     * @param milliseconds 毫秒数
     * @return 四舍五入后的秒数
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        // Float division followed by setScale(0, 4), i.e. ROUND_HALF_UP: 1499 ms becomes 1.499 and
        // rounds to 1; 1500 ms becomes 1.5 and rounds to 2.
        BigDecimal decimal = new BigDecimal((float) milliseconds / 1000);
        BigDecimal rounded = decimal.setScale(0, 4);
        return rounded.intValue();
    }

    @Override
    public void onItemClick() {
        // audioControl stays null until inflateContentView has run.
        if (audioControl == null) {
            return;
        }

        // For received messages, a missing download or an empty local path starts a download, and
        // the click ends without playing. The attachment here comes from getAttachment, not from
        // getContent.
        if (!message.isSend()) {
            AudioAttachment attachment = new AudioAttachment(message.getAttachment());
            if (ImChatBean.needDownload(message) || TextUtils.isEmpty(attachment.getPath())) { // 还未下载
                downloadAudioAttachment();
                return;
            }
        }

        // 非主动发送方，前面出现未读红点时，去掉该红点。
        boolean play = ImChatBean.isAudioRead(message);
        if (!play) {
            unreadIndicatorLeft.setVisibility(View.GONE);
        }

        // The animated drawable goes in before the delayed start, so that once
        // onAudioControllerReady fires, play() finds an AnimationDrawable to start.
        initPlayAnim();

        // This holder's listener is passed along with the message, so callbacks for this clip
        // drive play, updateTime and stop here.
        audioControl.startPlayAudioDelay(CLICK_TO_PLAY_AUDIO_DELAY, message, onPlayListener);
    }
}
