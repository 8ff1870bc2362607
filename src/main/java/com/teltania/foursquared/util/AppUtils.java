package com.teltania.foursquared.util;

import android.support.v4.app.Fragment;

import com.ixtaren.common.user.CurrentUserHolder;

/**
 * Checks the screens make before acting for the user.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Whether a user is signed in, as acting for him needs. */
    public static boolean requireSignedIn(Fragment fragment) {
        return CurrentUserHolder.get().isLoggedIn();
    }
}
