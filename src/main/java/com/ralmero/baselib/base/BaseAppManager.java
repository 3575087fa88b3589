package com.ralmero.baselib.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens: each BaseActivity adds itself when created and removes itself when
 * destroyed; the last one added is on top.
 */
public class BaseAppManager {
    private static final BaseAppManager INSTANCE = new BaseAppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static BaseAppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The topmost open screen of the class with this simple name, or null.
     */
    public synchronized Activity getActivity(String simpleName) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getSimpleName().equals(simpleName)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
