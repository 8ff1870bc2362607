package com.teltania.foursquared.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static accessors for the phone app's flags and timestamps in the default SharedPreferences.
 * Getters return their fallback while a key is absent; setters use apply().
 * <p>
 * Several keys are the ones {@link com.teltania.foursquared.global.FoursquarePreferencesManager}
 * and {@link com.teltania.foursquared.preferences.Preferences} write ("play_services_checked",
 * "tab_default", "datetime_first_opened", "BACKGROUNDED_TIME",
 * "permission_location_never_ask_again", "id"), so both classes read and write the same values.
 */
public class AppPreferences {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    //region Startup
    public static boolean hasCheckedPlayServices(Context context) {
        return prefs(context).getBoolean("play_services_checked", false);
    }

    public static void setCheckedPlayServices(Context context, boolean value) {
        prefs(context).edit().putBoolean("play_services_checked", value).apply();
    }

    public static boolean hasClearedSession(Context context) {
        return prefs(context).getBoolean("session_cleared", false);
    }

    public static void setClearedSession(Context context, boolean value) {
        prefs(context).edit().putBoolean("session_cleared", value).apply();
    }

    /**
     * Whether a launch without a user signs in anonymously instead of showing the login screen.
     * On until turned off.
     */
    public static boolean shouldLoginAnonymously(Context context) {
        return prefs(context).getBoolean("login_anonymously", true);
    }

    public static boolean hasAcceptedEuConsent(Context context) {
        return prefs(context).getBoolean("eu_consent_accepted", false);
    }

    public static void setAcceptedEuConsent(Context context, boolean value) {
        prefs(context).edit().putBoolean("eu_consent_accepted", value).apply();
    }

    public static void setLoggedIn(Context context, boolean value) {
        prefs(context).edit().putBoolean("logged_in", value).apply();
    }

    /**
     * The id stored with the user; null when no user is stored.
     */
    public static String getUserId(Context context) {
        return prefs(context).getString("id", null);
    }

    public static boolean isLocationPermissionDenied(Context context) {
        return prefs(context).getBoolean("permission_location_never_ask_again", false);
    }
    //endregion

    //region Main screen
    /**
     * The index of the bottom tab shown last; 0 when none was stored.
     */
    public static int getSelectedTab(Context context) {
        return prefs(context).getInt("tab_default", 0);
    }

    public static void setSelectedTab(Context context, int value) {
        prefs(context).edit().putInt("tab_default", value).apply();
    }

    /**
     * contains() tells "never stored" from a stored false, which the getter cannot.
     */
    public static boolean hasConnectionState(Context context) {
        return prefs(context).contains("connection_state");
    }

    public static boolean getConnectionState(Context context) {
        return prefs(context).getBoolean("connection_state", false);
    }

    public static void setConnectionState(Context context, boolean value) {
        prefs(context).edit().putBoolean("connection_state", value).apply();
    }

    public static boolean isNewHomepageEnabled(Context context) {
        return prefs(context).getBoolean("new_homepage_enabled", false);
    }

    /**
     * 0 means the app is in use (or was closed); any other value is when it last went to the
     * background.
     */
    public static void setLastActiveTime(Context context, long value) {
        prefs(context).edit().putLong("BACKGROUNDED_TIME", value).apply();
    }

    public static boolean shouldShowWelcomeDialog(Context context) {
        return prefs(context).getBoolean("show_welcome_dialog", true);
    }

    public static void setShowWelcomeDialog(Context context, boolean value) {
        prefs(context).edit().putBoolean("show_welcome_dialog", value).apply();
    }

    /**
     * The caller's fallback, such as -1, shows whether the first-open time was ever written.
     */
    public static long getFirstOpenTime(Context context, long defaultValue) {
        return prefs(context).getLong("datetime_first_opened", defaultValue);
    }

    /**
     * Stores the current time, overwriting any earlier value.
     */
    public static void setFirstOpenTime(Context context) {
        prefs(context).edit().putLong("datetime_first_opened", System.currentTimeMillis()).apply();
    }

    public static boolean hasShownRatingPrompt(Context context) {
        return prefs(context).getBoolean("rating_prompt_shown", false);
    }

    public static void setShownRatingPrompt(Context context) {
        prefs(context).edit().putBoolean("rating_prompt_shown", true).apply();
    }
    //endregion

    //region Home
    public static boolean hasSeenLocationDialog(Context context) {
        return prefs(context).getBoolean("location_dialog_seen", false);
    }

    public static void setLocationDialogSeen(Context context, boolean value) {
        prefs(context).edit().putBoolean("location_dialog_seen", value).apply();
    }

    /**
     * 0 until a top picks time is stored.
     */
    public static long getLastTopPicksTime(Context context) {
        return prefs(context).getLong("last_top_picks_time", 0L);
    }

    public static long getPromoShownTime(Context context, long defaultValue) {
        return prefs(context).getLong("promo_shown_time", defaultValue);
    }

    /**
     * Can only set the flag; stores the time of the dismissal.
     */
    public static void setBetaUpsellSeen(Context context) {
        prefs(context).edit().putLong("beta_not_now", System.currentTimeMillis()).apply();
    }
    //endregion

    //region Values kept by key
    /**
     * The string stored under key, or null.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
    //endregion

    //region Education and hints
    public static boolean hasSeenJustificationEducation(Context context) {
        return prefs(context).getBoolean("justification_edu_seen", false);
    }

    public static void setSeenJustificationEducation(Context context, boolean value) {
        prefs(context).edit().putBoolean("justification_edu_seen", value).apply();
    }

    public static boolean hasSeenVisitsEdu(Context context) {
        return prefs(context).getBoolean("visits_edu_seen", false);
    }

    public static void setSeenVisitsEdu(Context context, boolean value) {
        prefs(context).edit().putBoolean("visits_edu_seen", value).apply();
    }

    public static boolean hasShownDeleteVenueEdu(Context context) {
        return prefs(context).getBoolean("delete_venue_edu_shown", false);
    }

    public static void setShownDeleteVenueEdu(Context context, boolean value) {
        prefs(context).edit().putBoolean("delete_venue_edu_shown", value).apply();
    }

    public static boolean hasSeenNotificationHelp(Context context) {
        return prefs(context).getBoolean("notification_help_seen", false);
    }

    public static void setSeenNotificationHelp(Context context, boolean value) {
        prefs(context).edit().putBoolean("notification_help_seen", value).apply();
    }

    public static boolean isSupportLinkDismissed(Context context) {
        return prefs(context).getBoolean("support_link_dismissed", false);
    }

    public static void setSupportLinkDismissed(Context context, boolean value) {
        prefs(context).edit().putBoolean("support_link_dismissed", value).apply();
    }
    //endregion
}
