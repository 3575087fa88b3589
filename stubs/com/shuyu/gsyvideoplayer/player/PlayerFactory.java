/*
 * Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu:gsyVideoPlayer, not served): which player
 * class the manager plays through. Only the system (MediaPlayer) player exists here.
 */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<? extends SystemPlayerManager> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends SystemPlayerManager> playManager) {
        PlayerFactory.playManager = playManager;
    }

    public static SystemPlayerManager getPlayManager() {
        try {
            return playManager.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
