package com.easy.course.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the opened screens so they can all be closed at once (before a new login, or when a web
 * page asks the app to exit).
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Screens that are already finishing or destroyed are dropped first, so the list only holds
     * live screens.
     */
    public synchronized void addActivity(Activity activity) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity a = activityStack.get(i);
            if (a.isFinishing() || a.isDestroyed()) {
                activityStack.remove(i);
            }
        }
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every kept screen, newest first.
     */
    public synchronized void killAllActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity a = activityStack.get(i);
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Closes the app: every kept screen is finished, and the calling screen too when it is an
     * Activity that was not kept.
     */
    public void AppExit(Context context) {
        killAllActivity();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
