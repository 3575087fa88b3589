/*
 * Shows or cancels the two call notifications under fixed ids on one high-importance channel. init
 * must run first: it stores the peer's account and name used for the title and creates the
 * channel, and until then show does nothing. Each notification opens the app's configured entrance
 * activity and falls back to a system call icon.
 */
package com.netease.nim.avchatkit2.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.config.AVChatOptions2;

/**
 * The notifications of a call: "in a call" while the call screen is in the background, and a
 * missed call when the caller cancelled. Both open the app's entrance activity.
 */
public class AVChatNotification2 {
    private static final String CHANNEL_ID = "avchat_call";
    /**
     * Distinct ids let both notifications show at once and be cancelled separately. Each id is
     * also the PendingIntent request code, so the two intents do not replace each other under
     * FLAG_UPDATE_CURRENT.
     */
    private static final int CALLING_NOTIFY_ID = 111;
    private static final int MISS_CALL_NOTIFY_ID = 112;

    private final Context context;
    private final NotificationManager manager;
    private String account;
    private String displayName;

    public AVChatNotification2(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void init(String account, String displayName) {
        this.account = account;
        this.displayName = displayName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Creating a channel whose id already exists adds no second channel, so a repeated
            // init still leaves a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音视频通话", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public void activeCallingNotification(boolean active) {
        show(CALLING_NOTIFY_ID, active, "正在进行通话", true);
    }

    public void activeMissCallNotification(boolean active) {
        show(MISS_CALL_NOTIFY_ID, active, "未接来电", false);
    }

    private void show(int id, boolean active, String text, boolean ongoing) {
        if (manager == null || account == null) {
            return;
        }
        // An inactive request only cancels the id, even when nothing was shown under it.
        if (!active) {
            manager.cancel(id);
            return;
        }
        AVChatOptions2 options = AVChatKit2.getAvChatOptions();
        PendingIntent content = null;
        if (options != null && options.entranceActivity != null) {
            Intent intent = new Intent(context, options.entranceActivity);
            // NEW_TASK is needed because the application context, not an activity, starts the
            // entrance screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            content = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // With no options or an icon of 0, the system incoming-call icon is used; with no entrance
        // activity, tapping the notification opens nothing.
        int icon = options != null && options.notificationIconRes != 0 ? options.notificationIconRes : android.R.drawable.sym_call_incoming;
        // The calling notification is ongoing and stays when tapped; the missed-call one can be
        // swiped away and disappears on tap.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(displayName != null ? displayName : account)
                .setContentText(text)
                .setContentIntent(content)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .build());
    }
}
