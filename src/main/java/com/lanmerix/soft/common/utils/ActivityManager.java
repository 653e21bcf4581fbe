package com.lanmerix.soft.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * One shared stack of the open activities. BaseActivity pushes itself in onCreate and pops itself
 * in onDestroy.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private Stack<Activity> activityStack;

    private ActivityManager() {
    }

    public static ActivityManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack; it does not finish it.
     */
    public void popActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity on the stack, top first, and empties it.
     */
    public void popAllActivity() {
        if (activityStack == null) {
            return;
        }
        while (!activityStack.empty()) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }
}
