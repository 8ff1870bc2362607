package com.teltania.foursquared.util;

import com.ixtaren.common.user.CurrentUserHolder;

/**
 * Whether the screens may offer to add a missing venue: adding one needs a signed-in user.
 */
public final class AddVenueUtils {

    private AddVenueUtils() {
    }

    public static boolean isAddVenueDisabled() {
        return !CurrentUserHolder.getInstance().isLoggedIn();
    }
}
