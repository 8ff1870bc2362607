package com.ixtaren.common.app.support;

/**
 * Whether any screen of the app is in the foreground. BaseActivity reports each resume and pause;
 * the app counts as in the foreground while at least one of its activities is resumed.
 */
public final class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    private int resumedActivities;

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isForeground() {
        return resumedActivities > 0;
    }

    synchronized void onActivityResumed() {
        resumedActivities++;
    }

    synchronized void onActivityPaused() {
        if (resumedActivities > 0) {
            resumedActivities--;
        }
    }
}
