package com.ralmero.yr.utils;

/**
 * Runs a UI action unless the screen's state is already saved, when a fragment transaction would
 * throw; then the action is kept, and resume runs it once the screen is back.
 */
public class PausedAction {

    public interface ActionCallback {
        void call();
    }

    private ActionCallback pending;

    public void execute(boolean paused, ActionCallback callback) {
        if (!paused) {
            callback.call();
        } else {
            pending = callback;
        }
    }

    public void resume() {
        ActionCallback action = pending;
        pending = null;
        if (action != null) {
            action.call();
        }
    }
}
