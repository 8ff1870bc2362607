package com.teltania.foursquared;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * State of open venue screens kept outside the screens themselves, by venue id. It lives until the
 * venue screen is destroyed, which clears it.
 */
public final class VenueScreenState {

    private static final Map<String, Bundle> STATES = new HashMap<>();

    private VenueScreenState() {
    }

    public static synchronized void clear() {
        STATES.clear();
    }
}
