package com.netease.nim.avchatkit2.biz;

/**
 * Whether a call screen is open in this process. The call screens set it in onCreate and clear it
 * in onDestroy; the home screens read it before starting another call or match.
 */
public class AVChatProfile2 {

    private boolean isAVChatting = false;
    private long lastLaunchTime;

    private static final AVChatProfile2 INSTANCE = new AVChatProfile2();

    public static AVChatProfile2 getInstance() {
        return INSTANCE;
    }

    public boolean isAVChatting() {
        return isAVChatting;
    }

    public void setAVChatting(boolean chatting) {
        isAVChatting = chatting;
    }

    /**
     * A call screen was launched: it counts as chatting from now on, before its onCreate ends.
     */
    public void activityLaunched() {
        lastLaunchTime = System.currentTimeMillis();
        isAVChatting = true;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }
}
