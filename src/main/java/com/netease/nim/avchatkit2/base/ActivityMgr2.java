/*
 * Tracks the activity most recently created or resumed, holding it weakly so that a closed screen
 * can still be garbage-collected. init registers the enum as lifecycle callbacks, the callbacks
 * update the reference, and getCurrentActivity returns that activity or null.
 */
package com.netease.nim.avchatkit2.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that is in front, for the call kit. init registers it with the application.
 */
public enum ActivityMgr2 implements Application.ActivityLifecycleCallbacks {
    INST;

    private WeakReference<Activity> current;

    public void init(Application app) {
        // Unregistering first keeps a repeated init from registering the same callbacks twice.
        app.unregisterActivityLifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the reference; destroying any other activity leaves it
        // as it is.
        if (current != null && current.get() == activity) {
            current = null;
        }
    }
}
