package com.ralmero.yr.utils;

/**
 * Runs a UI action unless the screen's state is already saved, when a fragment transaction would
 * throw; then the action is dropped.
 */
public class PausedAction {

    public interface ActionCallback {
        void call();
    }

    public void execute(boolean paused, ActionCallback callback) {
        if (!paused) {
            callback.call();
        }
    }
}
