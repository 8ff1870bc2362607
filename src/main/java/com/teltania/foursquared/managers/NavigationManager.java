package com.teltania.foursquared.managers;

import android.app.Activity;

/**
 * Where the app goes after an action of a screen.
 */
public final class NavigationManager {

    private static final NavigationManager INSTANCE = new NavigationManager();

    private NavigationManager() {
    }

    public static NavigationManager getInstance() {
        return INSTANCE;
    }

    /** Something was saved for later: the screen that opened this one learns of it. */
    public void onSavedForLater(Activity activity) {
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
    }
}
