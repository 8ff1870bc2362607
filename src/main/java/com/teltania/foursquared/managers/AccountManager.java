package com.teltania.foursquared.managers;

import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.settings.LocationType;

/**
 * The user's account-wide choices that screens show, such as the place searches are made around.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * The label of the place searches are made around, from the location settings: the current
     * location, the visible map, or the chosen region or place by name.
     */
    public String getLocationText() {
        AppSettings settings = AppSettings.getInstance();
        LocationType type = settings.getLocationType();
        if (type == LocationType.MAP) {
            return App.getContext().getString(R.string.current_map);
        } else if (type == LocationType.REGION) {
            return settings.getRegion();
        } else if (type == LocationType.NEAR) {
            return settings.getNear();
        }
        return App.getContext().getString(R.string.my_current_location);
    }
}
