package com.ixtaren.common.util;

import android.app.Activity;

/**
 * Set-up shared by the onboarding screens.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * Onboarding screens replace one another without the default window animation.
     */
    public static void init(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }
}
