package com.ixtaren.data.account;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.common.user.CurrentUserHolder;

/**
 * Which accounts are signed in on the device: this app's own (the Foursquare account) and the
 * companion check-in app's (Swarm). Only one Pilgrim may run, and Swarm runs it only while
 * Foursquare doesn't. The companion app's account lives in that app, which shares nothing with
 * this one here, so it counts as signed out.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    public static boolean isFoursquareLoggedIn(Context context) {
        return CurrentUserHolder.get().isLoggedIn();
    }

    public static String getFoursquareUserId(Context context) {
        return isFoursquareLoggedIn(context) ? CurrentUserHolder.get().getUserId() : null;
    }

    public static boolean isSwarmLoggedIn(Context context) {
        return getSwarmUserId(context) != null;
    }

    public static String getSwarmUserId(Context context) {
        return null;
    }

    public static boolean isSameUser(Context context) {
        String foursquareUserId = getFoursquareUserId(context);
        return foursquareUserId != null && TextUtils.equals(foursquareUserId, getSwarmUserId(context));
    }

    public static boolean shouldSwarmStartPilgrim(Context context) {
        return isSwarmLoggedIn(context) && !isFoursquareLoggedIn(context);
    }
}
