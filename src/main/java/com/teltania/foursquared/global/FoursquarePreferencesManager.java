/*
 * Static getters and setters over the app's default `SharedPreferences`, one fixed key per
 * setting, each getter returning a fixed or caller-given default when the key is absent. The
 * setters write with `apply()`, so the in-memory value changes at once and the disk write happens
 * later without reporting failure. `setupDefaults` seeds a few keys only where they are missing,
 * and `onLogout` clears the whole store and then restores the install timestamp. The getter and
 * setter of a setting must use the same key string, since nothing else links them.
 */
package com.teltania.foursquared.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixtaren.common.global.PreferencesManager;
import com.ixtaren.data.storage.install.InstallInfo;
import com.ixtaren.core.Logger;

import java.util.UUID;

public class FoursquarePreferencesManager extends PreferencesManager {

    public static final String TAG = FoursquarePreferencesManager.class.getSimpleName();

    public static String getInstallCampaign(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When no campaign was ever stored this returns "NONE", not an empty string, so callers
        // can compare against that literal.
        return defaultSharedPreferences.getString("install_campaign", "NONE");
    }

    public static void setInstallCampaign(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("install_campaign", value).apply();
    }

    public static String getInstallCampaignDeeplinkOpened(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getString("install_campaign_deeplink_opened", "");
    }

    public static void setInstallCampaignDeeplinkOpened(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("install_campaign_deeplink_opened", value).apply();
    }

    public static String getAppsflyerLoggedWsid(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getString("appsflyer_wsid_logged", "");
    }

    public static void setAppsflyerLoggedWsid(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appsflyer_wsid_logged", value).apply();
    }

    public static String getOpinionatorModuleType(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to "all" until something is written; the summary setting below shares the same
        // default.
        return defaultSharedPreferences.getString("opinionator_module_type", "all");
    }

    public static void setOpinionatorModuleType(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("opinionator_module_type", value);
        editor.apply();
    }

    public static String getOpinionatorSummary(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getString("opinionator_summary_type", "all");
    }

    public static void setOpinionatorSummary(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("opinionator_summary_type", value);
        editor.apply();
    }

    public static String getFakeInsightType(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads key "try_tip_insights" with default "none"; `setFakeInsightType` writes the same
        // key.
        return defaultSharedPreferences.getString("try_tip_insights", "none");
    }

    public static void setFakeInsightType(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("try_tip_insights", value);
        editor.apply();
    }

    /**
     * Each key is written only if absent, so values already stored survive repeated calls; all
     * edits share one editor and land with the single `apply()` at the end.
     */
    public static void setupDefaults(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();

        if (!prefs.contains("silence_push_notifications_vibrate")) {
            edit.putBoolean("silence_push_notifications_vibrate", false);
        }

        if (!prefs.contains("location_api")) {
            // The three location endpoint keys get base URLs only on first run or after a clear; a
            // stored value is never overwritten here.
            edit.putString("location_api", "https://api.service.example/v2");
        }

        if (!prefs.contains("location_oauth")) {
            edit.putString("location_oauth", "https://service.example/oauth2/access_token");
        }

        if (!prefs.contains("location_web")) {
            edit.putString("location_web", "https://service.example");
        }

        if (!prefs.contains("silence_push_notifications_vibrate")) {
            edit.putBoolean("silence_push_notifications_vibrate", false);
        }

        edit.apply();
    }

    public static int getStickyTabSaved(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns tab index 0 when nothing is saved, which is also what a reader sees after
        // `clearStickyTabSaved` removes the key.
        return defaultSharedPreferences.getInt("tab_default", 0);
    }

    public static void setStickyTabSaved(Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tab_default", value).apply();
    }

    public static void clearStickyTabSaved(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("tab_default").apply();
    }

    public static String getOnboardingUuid(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getString("onboarding_guid", "");
    }

    public static void setOnboardingUuid(Context context, UUID uuid) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null UUID is stored as an empty string, the same value the getter returns for a
        // missing key, so "cleared" and "never set" read alike.
        defaultSharedPreferences.edit().putString("onboarding_guid", uuid != null ? uuid.toString() : "").apply();
    }

    public static boolean getShowAnonLocationDialog(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the dialog counts as due until something explicitly stores false.
        return defaultSharedPreferences.getBoolean("anon_location_disclosure", true);
    }

    public static void setAnonDontGetExperiments(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("anon_dont_get_experiments", value).apply();
    }

    public static boolean getAnonDontGetExperiments(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("anon_dont_get_experiments", false);
    }

    public static void setShowAnonLocationDialog(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("anon_location_disclosure", value).apply();
    }

    public static void setBatmanLaunchLogged(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("batman_launch_logged", value).apply();
    }

    public static boolean getBatmanLaunchLogged(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("batman_launch_logged", false);
    }

    public static void setBackgroundedTime(Context context, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("BACKGROUNDED_TIME", value).apply();
    }

    public static long getBackgroundedTime(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 means no backgrounded time has been stored yet, or the store was cleared by
        // `onLogout`.
        return defaultSharedPreferences.getLong("BACKGROUNDED_TIME", 0L);
    }

    /**
     * Clears every key in the default preferences, including those seeded by `setupDefaults`,
     * which therefore read as absent until it runs again.
     */
    public static void onLogout(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().clear().apply();
        // Runs after the clear, so the fresh timestamp (current wall-clock milliseconds) is
        // written after the wipe.
        setInstallTimestamp(context, System.currentTimeMillis());
        // Logged at error level with the full map as it stands right after the clear and the
        // timestamp write.
        Logger.e(TAG, "The install timestamp is being rewritten in logout" + sharedPreferences.getAll().toString());
        // `InstallInfo` receives the timestamp as a decimal string, read back through
        // `getInstallTimestamp` rather than reusing the value just passed in.
        InstallInfo.setInstallTimestamp(String.valueOf(getInstallTimestamp(context)));
        InstallInfo.setInstallTimestamp(String.valueOf(getInstallTimestamp(context)));
    }

    public static boolean getAboutFollowersEduSeen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_about_followers", false);
    }

    public static void setAboutFollowersEduSeen(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_about_followers", value).apply();
    }

    public static boolean isPlayServicesChecked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("play_services_checked", false);
    }

    public static void setPlayServicesChecked(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("play_services_checked", value).apply();
    }

    public static boolean getUberStatusLoggedValue(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("uber_status_value", false);
    }

    public static void setUberStatusLoggedValue(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("uber_status_value", value)
                .apply();
    }

    /**
     * `contains` tells "never logged" apart from "logged as false", which the false default of
     * `getUberStatusLoggedValue` cannot.
     */
    public static boolean getUberStatusLoggedValueIsSet(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains("uber_status_value");
    }

    /**
     * The caller picks the default, so passing a sentinel such as 0 lets it detect that no
     * first-open time was recorded.
     */
    public static long getDateTimeFirstOpened(Context context, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong("datetime_first_opened", defaultValue);
    }

    public static void setDateTimeFirstOpened(Context context) {
        // Takes no value: it always stores the current `System.currentTimeMillis()`, so each call
        // moves the recorded time forward.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("datetime_first_opened", System.currentTimeMillis()).apply();
    }

    public static boolean getAppsFlyerWeek1RetentionLogged(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("af_wk1retention_logged", false);
    }

    public static void setAppsFlyerWeek1RetentionLogged(Context context) {
        // A one-way flag: this setter can only write true; only the clear in `onLogout` makes the
        // getter return false again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("af_wk1retention_logged", true).apply();
    }

    public static boolean getForceMarsbotPivot(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("force_marsbot_pivot", false);
    }

    public static void setForceMarsbotPivot(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("force_marsbot_pivot", value).apply();
    }

    public static boolean hasKylesFeatures(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads key "testers_changes" with default false; `setKylesChanges` writes that same key,
        // despite the differing method names.
        return defaultSharedPreferences.getBoolean("testers_changes", false);
    }

    public static void setKylesChanges(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("testers_changes", value).apply();
    }

    public static void setUnratedPlacesCount(Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("unrated_places_count", value).apply();
    }

    public static int getUnratedPlacesCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("unrated_places_count", 0);
    }

    public static int getBatmanBadgeCount(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getInt("batman_badge_count", 0);
    }

    public static void setBatmanBadgeCount(Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("batman_badge_count", value).apply();
    }

    public static boolean getPermissionLocationNeverAskAgain(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("permission_location_never_ask_again", false);
    }

    public static void setPermissionLocationNeverAskAgain(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("permission_location_never_ask_again", value).apply();
    }

    public static boolean getPermissionContactsNeverAskAgain(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("permission_contacts_never_ask_again", false);
    }

    public static void setPermissionContactsNeverAskAgain(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("permission_contacts_never_ask_again", value).apply();
    }

    public static void setPermissionStorageNeverAskAgain(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("permission_storage_never_ask_again", value).apply();
    }

    public static long getDateTimeBetaNotNow(Context context, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // As with the first-open time, the caller's default shows when no time has been stored;
        // the setter records the current time.
        return prefs.getLong("beta_not_now", defaultValue);
    }

    public static void setDateTimeBetaNotNow(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("beta_not_now", System.currentTimeMillis()).apply();
    }

    public static boolean isWelcomeToBetaDialogShown(Context context) {
        // False until `setWelcomeToBetaDialogShown(true)` runs, so the dialog counts as not yet
        // shown.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("welcome_to_beta_dialog_shown", false);
    }

    public static void setWelcomeToBetaDialogShown(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("welcome_to_beta_dialog_shown", value)
                .apply();
    }

    public static void setBeenHereButtonEduShown(Context context, boolean value){
        PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putBoolean("been_here_button_edu_shown", value)
        .apply();
    }

    public static boolean hasBeenHereButtonEduBeenShown(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("been_here_button_edu_shown", false);
    }

    /**
     * Sets every education flag kept here (the been-here button's and the about-followers one) at
     * once; false makes both show again.
     */
    public static void setEducationShown(Context context, boolean value) {
        // These two keys must stay identical to those read by `hasBeenHereButtonEduBeenShown` and
        // `getAboutFollowersEduSeen`, or this reset would miss a flag; both go in one editor so
        // they are applied together.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("been_here_button_edu_shown", value)
                .putBoolean("preference_about_followers", value)
                .apply();
    }
}
