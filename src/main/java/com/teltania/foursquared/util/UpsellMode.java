package com.teltania.foursquared.util;

import com.ixtaren.common.user.CurrentUserHolder;

/**
 * The app is used without signing in: actions that need an account offer the sign-up upsell
 * instead.
 */
public final class UpsellMode {

    private UpsellMode() {
    }

    public static boolean isActive() {
        return !CurrentUserHolder.getInstance().isLoggedIn();
    }
}
