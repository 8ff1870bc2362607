package com.ixtaren.common.app.support;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Whether any screen of the app is in the foreground, and which one was resumed last.
 * BaseActivity reports each resume and pause; the app counts as in the foreground while at least
 * one of its activities is resumed.
 */
public final class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    private int resumedActivities;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private boolean followIndexRequested;

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isForeground() {
        return resumedActivities > 0;
    }

    /**
     * The activity resumed last while it is still resumed, else null.
     */
    public synchronized Activity getCurrentActivity() {
        return resumedActivities > 0 ? currentActivity.get() : null;
    }

    /**
     * Set when a follow screen was opened at an explicitly requested tab.
     */
    public synchronized void setFollowIndexRequested(boolean followIndexRequested) {
        this.followIndexRequested = followIndexRequested;
    }

    synchronized void onActivityResumed(Activity activity) {
        resumedActivities++;
        currentActivity = new WeakReference<>(activity);
    }

    synchronized void onActivityPaused(Activity activity) {
        if (resumedActivities > 0) {
            resumedActivities--;
        }
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
