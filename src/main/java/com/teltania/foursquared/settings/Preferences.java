package com.teltania.foursquared.settings;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;

/**
 * The signed-in user's settings as the screens ask for them.
 */
public final class Preferences {

    private static final Preferences INSTANCE = new Preferences();

    private Preferences() {
    }

    public static Preferences instance() {
        return INSTANCE;
    }

    /**
     * Whether the user lets the app use his location in the background (his server setting).
     */
    public boolean isBackgroundLocationEnabled() {
        Settings settings = CurrentUserHolder.get().getSettings();
        return settings != null && settings.getAllowBackgroundLocation();
    }
}
