package com.solvetia.ai.vod.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the live BaseActivity screens: each one is added in onCreate and taken off in
 * onDestroy.
 */
public class AppManager {
    private static AppManager appManager = null;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (appManager == null)
            appManager = new AppManager();
        return appManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it if it is not finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
