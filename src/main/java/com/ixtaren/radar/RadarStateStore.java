package com.ixtaren.radar;

/**
 * Keeps the outcome of the last radar registration in the radar's preferences, for the debug
 * screens.
 */
public final class RadarStateStore {
    static final String PREF_REGISTERED = "radar_registered";
    static final String PREF_ERROR = "radar_registration_error";
    static final String PREF_TIME = "radar_registration_time";

    private RadarStateStore() {
    }

    public static void save(RadarRegistration registration) {
        RadarPreferences.prefs(registration.getContext()).edit()
                .putBoolean(PREF_REGISTERED, registration.isActive())
                .putString(PREF_ERROR, registration.getError())
                .putLong(PREF_TIME, System.currentTimeMillis())
                .apply();
    }
}
