package com.teltania.foursquared.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.App;

/**
 * Settings the app keeps in its default shared preferences.
 */
public class AppSettings {

    private static final String PREF_SEARCH_SUGGESTIONS_VERSION = "search_suggestions_version";
    private static final String PREF_LOCATION_TYPE = "location_type";
    private static final String PREF_REGION = "location_region";
    private static final String PREF_NEAR = "location_near";
    private static final String PREF_LOCATION_NAME = "location_name";

    private static final AppSettings INSTANCE = new AppSettings();

    /**
     * The settings of the running app, kept in the application's default preferences.
     */
    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * The kind of location searches use; the device location when none was chosen.
     */
    public LocationType getLocationType() {
        String type = prefs().getString(PREF_LOCATION_TYPE, null);
        return type == null ? LocationType.CURRENT_LOCATION : LocationType.valueOf(type);
    }

    /**
     * The location searches are centred on; the settings keep no coordinates of a chosen region
     * or place, so this is the device's last known location.
     */
    public FoursquareLocation getLocation(Context context) {
        return LocationProvider.getLastKnownLocation(context);
    }

    private static final String PREF_SAVED_LOCATION = "saved_location";

    /**
     * Keeps a location picked for searches to start from (the debug location chooser's pick);
     * null forgets it.
     */
    public void setLocation(FoursquareLocation location) {
        if (location == null) {
            prefs().edit().remove(PREF_SAVED_LOCATION).apply();
        } else {
            prefs().edit().putString(PREF_SAVED_LOCATION, location.getLatitude() + "," + location.getLongitude()).apply();
        }
    }

    /**
     * Forgets the kept location.
     */
    public void clearLocation() {
        setLocation(null);
    }

    /**
     * The location kept by setLocation, or null when none is kept.
     */
    public FoursquareLocation getSavedLocation(Context context) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SAVED_LOCATION, null);
        if (saved == null) {
            return null;
        }
        String[] latLng = saved.split(",");
        return new FoursquareLocation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
    }

    /**
     * The name of the chosen region, or null.
     */
    public String getRegion() {
        return prefs().getString(PREF_REGION, null);
    }

    /**
     * The place typed as "near", or null.
     */
    public String getNear() {
        return prefs().getString(PREF_NEAR, null);
    }

    public void setRegion(String region) {
        prefs().edit().putString(PREF_REGION, region).apply();
    }

    public void setNear(String near) {
        prefs().edit().putString(PREF_NEAR, near).apply();
    }

    /**
     * Keeps the name of a location picked for searches (shown with setLocation's location).
     */
    public void setLocationName(String name) {
        prefs().edit().putString(PREF_LOCATION_NAME, name).apply();
    }

    /**
     * The version of the query suggestions last saved to the search table, or null.
     */
    public static String getSearchSuggestionsVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SEARCH_SUGGESTIONS_VERSION, null);
    }

    public static void setSearchSuggestionsVersion(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_SEARCH_SUGGESTIONS_VERSION, version).apply();
    }

    private static final String PREF_NEW_USER = "new_user";
    private static final String PREF_TIPS_FIRST_RUN_SEEN = "tips_first_run_seen";
    private static final String PREF_TIPS_PROMO_DISMISSED = "tips_promo_dismissed";

    public static boolean isNewUser(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_NEW_USER, false);
    }

    public static boolean hasSeenTipsFirstRun(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_TIPS_FIRST_RUN_SEEN, false);
    }

    public static void setSeenTipsFirstRun(Context context, boolean seen) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_TIPS_FIRST_RUN_SEEN, seen).apply();
    }

    /**
     * The tips promo shows until the user dismisses it.
     */
    public static boolean shouldShowTipsPromo(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_TIPS_PROMO_DISMISSED, false);
    }

    public static void setTipsPromoDismissed(Context context, boolean dismissed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_TIPS_PROMO_DISMISSED, dismissed).apply();
    }

    private static final String PREF_LOCATION_INITIALIZED = "location_settings_initialized";
    private static final String PREF_NEAR_GEO_ID = "location_near_geo_id";
    private static final String PREF_MAP_HINT_SHOWN = "browse_map_hint_shown";
    private static final String PREF_PERSONALIZED_TIP_SHOWN = "browse_personalized_tip_shown";

    /**
     * Whether the location settings were set up on this install.
     */
    public static boolean isInitialized(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_LOCATION_INITIALIZED, false);
    }

    /**
     * Sets the location settings up: searches start from the device location.
     */
    public static void initialize(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit().putBoolean(PREF_LOCATION_INITIALIZED, true);
        if (!prefs.contains(PREF_LOCATION_TYPE)) {
            editor.putString(PREF_LOCATION_TYPE, LocationType.CURRENT_LOCATION.name());
        }
        editor.apply();
    }

    /**
     * The hint pointing at the results' map shows until it was shown once.
     */
    public static boolean shouldShowMapHint(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_MAP_HINT_SHOWN, false);
    }

    public static void setMapHintShown(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_MAP_HINT_SHOWN, shown).apply();
    }

    public static void setPersonalizedTipShown(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_PERSONALIZED_TIP_SHOWN, shown).apply();
    }

    private static final String PREF_BROWSE_TIP_SHOWN = "browse_tip_shown";
    private static final String PREF_TASTE_POPUP_SHOWN = "browse_taste_popup_shown";

    public static boolean hasShownBrowseTip(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_BROWSE_TIP_SHOWN, false);
    }

    public static void setShownBrowseTip(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_BROWSE_TIP_SHOWN, shown).apply();
    }

    public static boolean hasShownTastePopup(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_TASTE_POPUP_SHOWN, false);
    }

    public static void setShownTastePopup(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_TASTE_POPUP_SHOWN, shown).apply();
    }

    public static boolean isPersonalizedTipShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_PERSONALIZED_TIP_SHOWN, false);
    }

    /**
     * The geo id of the place typed as "near", or null.
     */
    public String getNearGeoId() {
        return prefs().getString(PREF_NEAR_GEO_ID, null);
    }

    public FoursquareLocation getCurrentLocation(Context context) {
        return getLocation(context);
    }

    /**
     * The corners of a chosen map area; the settings keep none.
     */
    public FoursquareLocation getBoundsFirst() {
        return null;
    }

    public FoursquareLocation getBoundsSecond() {
        return null;
    }

    /**
     * The name of where searches are made: the place typed as "near", else the chosen region,
     * else the current location.
     */
    public String getDisplayName() {
        if (getNear() != null) {
            return getNear();
        }
        if (getLocationType() != LocationType.CURRENT_LOCATION && getRegion() != null) {
            return getRegion();
        }
        return App.getContext().getString(com.teltania.foursquared.R.string.location_name_current_location);
    }
}
