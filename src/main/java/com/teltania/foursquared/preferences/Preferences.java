/*
 * Holds the shared-preference keys and helpers that read and write them. setupDefaults fills in
 * every missing value through one Editor and commits once. It is also where old keys are migrated
 * or removed. storeToken, storeSettings, the photo-only storeUser and the three-argument storeUser
 * only write into an Editor the caller supplies, so the caller must commit. The two-argument
 * storeUser commits itself. The follow-container getter and setter use the Context's default
 * shared preferences directly, and the setter commits on write.
 */
package com.teltania.foursquared.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.teltania.foursquare.types.Settings;
import com.teltania.foursquare.types.User;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.location.LocationUtils;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;

public class Preferences {

    private static final String TAG = "Preferences";

    public static final String EXPLORE_QUERY = "explore_query";

    public static final String EXPLORE_RADIUS_OLD = "explore_radius";
    /**
     * Replaces EXPLORE_RADIUS_OLD and is stored as an int; setupDefaults writes 3000 when the key
     * is absent.
     */
    public static final String EXPLORE_RADIUS = "explore_radius_in_metres_or_feet";

    public static final String EXPLORE_REFRESH = "explore_refresh";

    public static final String PREFERENCE_USER_SETTINGS_PUBLISH_TO_FACEBOOK = "facebook_checkin";
    public static final String PREFERENCE_USER_SETTINGS_TWITTER_CHECKIN = "twitter_checkin";

    public static final String PREFERENCE_USER_ID = "id";
    public static final String PREFERENCE_USER_PHOTO = "user_photo";
    public static final String PREFERENCE_USER_GENDER = "gender";

    public static final String PREFERENCE_USER_TWITTER_ALIAS = "twitter_handle";
    public static final String PREFERENCE_USER_FACEBOOK_ID = "facebook_handle";

    public static final String PREFERENCE_USER_CAN_HAVE_FOLLOWERS = "can_have_followers";

    public static final String PREFERENCE_DISTANCE = "distance_unit";
    public static final String PREFERENCE_SHOW_PRELAUNCH_ACTIVITY = "show_prelaunch_activity";
    public static final String PREFERENCE_STARTUP_TAB = "startup_tab";
    public static final String PREFERENCE_SHOWN_FOLLOW_CONTAINER = "shown_follow_container";
    /**
     * Read as a boolean. setupDefaults stores false, while getGeolocationSearchDelay falls back to
     * true only when the key is absent.
     */
    public static final String PREFERENCE_CLEAR_GEOLOCATION_FOR_SEARCHES = "cache_geolocation_for_searches";

    /** Stores the foursquare token. */
    public static final String STORED_TOKEN = "token";

    public static final String PREFERENCE_PULL_NOTIFICATIONS_ON = "pings_pull";
    public static final String PREFERENCE_PULL_NOTIFICATIONS_VIBRATE_CHECKIN = "pings_vibrate_checkin";
    public static final String PREFERENCE_PULL_NOTIFICATIONS_RINGTONE = "pings_ringtone";
    /**
     * Stored as a String, not an int; setupDefaults takes its default from a string resource.
     */
    public static final String PREFERENCE_PULL_NOTIFICATIONS_INTERVAL = "pings_refresh_interval_in_minutes";

    public static final String PREFERENCE_NATIVE_IMAGE_VIEWER = "native_full_size_image_viewer";

    public static final String EXPLORE_DISABLE = "disable_explore";

    public static final String EXPLORE_ACTIVITY_TAB_SELECTION = "explore_tab_selection";

    public static final String FRIENDS_ACTIVITY_TAB_SELECTION = "friends_activity_tab_selection";
    public static final String FRIENDS_ACTIVITY_TIMESTAMP = "friends_activity_timestamp";

    public static final String PREFERENCE_FRIENDS_NEED_REFRESH = "friends_needs_refresh_push";

    public static final String PREFERENCE_SAVE_PHOTOS_TO_GALLERY = "save_photos_to_gallery";

    /**
     * Flag set to true once we've logged a startup event.
     */
    public static final String LOGGED_FIRST_STARTUP = "logged_first_startup";

    /**
     * Whether or not to make the checkin photo public.
     */
    public static final String PREFERENCE_MAKE_PHOTO_PUBLIC = "make_checkin_photo_public";

    public static final String PREFERENCE_SILENCE_PUSH_NOTIFICATION_VIBRATE = "silence_push_notifications_vibrate";

    public static final String PREFERENCE_PROMPT_SHARE_CHECKIN = "prompt_share_checkin";

    // Time stamp in milliseconds that PullNotificationsService last ran
    public static final String LOG_LAST_RUN_PULL_NOTIFICATIONS_SERVICE = "pings_service_last_run_time";

    // Number of unread friend checkins.
    public static final String NUM_UNREAD_FRIEND_CHECKIN_NOTIFICATIONS = "num_unread_friend_checkin_notifications";

    // Persist the tip list tab selection.
    public static final String TIP_LIST_ACTIVITY_TAB_SELECTION_SYNTH = "tip_list_activity_tab_selection_synth";

    public static final String PREFERENCE_SHOW_SHARE_PHOTO_EDU = "share_photo_edu";

    public static final String PREFERENCE_SHARE_WITH_FRIENDS = "share_with_friends_button";
    
    public static final String PREFERENCE_PUBLISH_TO_FACEBOOK_SET = "publish_to_facebook_set";
    
    /**
     * Base addresses for the API, the token endpoint and the website. setupDefaults seeds them
     * only when absent, so a value already stored overrides the built-in one.
     */
    public static final String LOCATION_API = "location_api";
	public static final String LOCATION_OAUTH = "location_oauth";
	public static final String LOCATION_WEB = "location_web"; 

    /**
     * Writes a value for each missing key and leaves existing values alone, except the
     * pull-notification switch. Puts and removes stay in the Editor until the final commit, so
     * every prefs.contains check below sees the state from before this call.
     */
    public static void setupDefaults(SharedPreferences prefs, Resources res) {

        // The startup tab key acts as the marker of an install that has run this method before;
        // the block just below writes it for new installs.
        boolean existingInstall = prefs.contains(PREFERENCE_STARTUP_TAB);

        Editor editor = prefs.edit();

        if (!prefs.contains(PREFERENCE_STARTUP_TAB)) {
            // Index 0 of the resource array is the default tab; an empty array would throw here.
            editor.putString(PREFERENCE_STARTUP_TAB, res.getStringArray(R.array.startup_tabs_values)[0]);
        }

        if (!prefs.contains(PREFERENCE_CLEAR_GEOLOCATION_FOR_SEARCHES)) {
            editor.putBoolean(PREFERENCE_CLEAR_GEOLOCATION_FOR_SEARCHES, false);
        }

        if (!prefs.contains(PREFERENCE_SHOW_PRELAUNCH_ACTIVITY)) {
            editor.putBoolean(PREFERENCE_SHOW_PRELAUNCH_ACTIVITY, true);
        }

        // The old key is removed in the same edit and its value is not copied to the new key.
        if (!prefs.contains(EXPLORE_RADIUS)) {
            // Replace the old radius setting with the new one.
            editor.putInt(EXPLORE_RADIUS, 3000);
            editor.remove(EXPLORE_RADIUS_OLD);
        }

        if (!prefs.contains(PREFERENCE_PULL_NOTIFICATIONS_ON)) {
            editor.putBoolean(PREFERENCE_PULL_NOTIFICATIONS_ON, false);
        }

        if (!prefs.contains(PREFERENCE_PULL_NOTIFICATIONS_VIBRATE_CHECKIN)) {
            editor.putBoolean(PREFERENCE_PULL_NOTIFICATIONS_VIBRATE_CHECKIN, false);
        }

        if (!prefs.contains(PREFERENCE_PULL_NOTIFICATIONS_INTERVAL)) {
            String value = res
                    .getString(R.string.preferences_default_minutes_ping_interval);
            editor.putString(PREFERENCE_PULL_NOTIFICATIONS_INTERVAL, value);
        }

        if (!prefs.contains(PREFERENCE_NATIVE_IMAGE_VIEWER)) {
            editor.putBoolean(PREFERENCE_NATIVE_IMAGE_VIEWER, false);
        }

        // New installs choose the unit by locale: a US locale gets values[1], any other gets
        // values[0]. An install that already has a startup tab but no unit always gets values[0].
        // For example, an upgrading US user gets values[0] and a fresh US install gets values[1].
        if (!prefs.contains(PREFERENCE_DISTANCE)) {
            String[] values = res.getStringArray(R.array.distance_units_values);
            if (!existingInstall) {

                if (LocationUtils.isUSLocale(res)) {
                    editor.putString(PREFERENCE_DISTANCE, values[1]);
                } else {
                    editor.putString(PREFERENCE_DISTANCE, values[0]);
                }
            } else {
                editor.putString(PREFERENCE_DISTANCE, values[0]);
            }
        }

        
        if (!prefs.contains(PREFERENCE_SILENCE_PUSH_NOTIFICATION_VIBRATE)) {
            editor.putBoolean(PREFERENCE_SILENCE_PUSH_NOTIFICATION_VIBRATE, false);
        }
        
        if (!prefs.contains(LOCATION_API)) {
    		editor.putString(LOCATION_API, "https://api.ixtaren.com/v2");
    	}
    	
    	if (!prefs.contains(LOCATION_OAUTH)) {
    		editor.putString(LOCATION_OAUTH, "https://www.ixtaren.com/oauth2/access_token");
    	}
    	
    	if (!prefs.contains(LOCATION_WEB)) {
    		editor.putString(LOCATION_WEB, "https://ixtaren.com");
    	}
        
        // Pull notifications are turned off if SDK >= 8
        if (UiUtil.sdkVersion() >= 8) {
            // This runs after the missing-key check above and overrides any stored value, so on
            // SDK 8 and above pull notifications are switched off on every call.
            editor.putBoolean(PREFERENCE_PULL_NOTIFICATIONS_ON, false);
        }

        // Remove obsolete user values.
        editor.remove("phone");
        // These removals run on every call; removing a key that is absent does nothing.
        editor.remove("password");
        editor.remove("user_email");
        editor.remove("user_name");
        editor.remove("user_name_first");
        editor.remove("user_name_last");

        // One commit applies every put and remove above together, and it returns only after the
        // write.
        editor.commit();
    }
    
    /**
     * Clears geolocation if set in the preferences and returns a min time delta for geolocation validity.
     */
    public static long getGeolocationSearchDelay(Context context, App application) {

        // Returns 0 when the flag is off. Otherwise it clears the current location through the
        // app's location manager and returns 2000 as the minimum time delta. With the key absent
        // the default is true, so that path is taken.
        long minTimeDelta = 0;
        boolean clearGeolocation = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(Preferences.PREFERENCE_CLEAR_GEOLOCATION_FOR_SEARCHES, true);

        if (clearGeolocation) {
            application.getLocationManager().clearCurrentLocationAndReregister(context);
            minTimeDelta = 2000L;
        }

        return minTimeDelta;
    }

    /**
     * False until setShownFollowContainer stores true.
     */
    public static boolean hasShownFollowContainer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREFERENCE_SHOWN_FOLLOW_CONTAINER, false);
    }

    /**
     * Commits at once, unlike the Editor-based store methods below.
     */
    public static void setShownFollowContainer(Context context, boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREFERENCE_SHOWN_FOLLOW_CONTAINER, shown).commit();
    }

    /**
     * True on SDK 8 and above, false below, the same threshold at which setupDefaults forces pull
     * notifications off.
     */
    public static boolean getCheckinPingsDefault() {
        return UiUtil.sdkVersion() > 7 ? true : false;
    }

    /**
     * Only puts the token; the caller must commit the editor for it to persist.
     */
    public static void storeToken(Editor editor, String token) {
        editor.putString(STORED_TOKEN, token);
    }

    /**
     * Does nothing if the user, its id or the settings is null, so a partial user is never
     * written. Writes the user fields and then the settings into the same editor, and does not
     * commit.
     */
    public static void storeUser(Editor editor, User user, Settings settings) {
        if (user == null || user.getId() == null || settings == null) {
            return;
        }

        editor.putString(PREFERENCE_USER_ID, user.getId());
        editor.putString(PREFERENCE_USER_PHOTO, user.getPhoto());
        editor.putString(PREFERENCE_USER_GENDER, user.getGender());
        // Requires a non-null contact on the user; a null handle is stored as an empty string.
        editor.putString(PREFERENCE_USER_TWITTER_ALIAS, (user.getContact().getTwitter() != null) ? user
                .getContact().getTwitter() : "");
        editor.putString(PREFERENCE_USER_FACEBOOK_ID, (user.getContact().getFacebook() != null) ? user
                .getContact().getFacebook() : "");
        editor.putBoolean(PREFERENCE_USER_CAN_HAVE_FOLLOWERS, UserUtils.getCanHaveFollowers(user));

        storeSettings(editor, settings);
    }

    /**
     * Writes the same user fields as the three-argument overload, without settings. This one
     * commits the editor itself, which also commits anything the caller queued on it earlier.
     */
    public static void storeUser(Editor editor, User user) {
        if (user == null || user.getId() == null) {
            return;
        }

        editor.putString(PREFERENCE_USER_ID, user.getId());
        editor.putString(PREFERENCE_USER_PHOTO, user.getPhoto());
        editor.putString(PREFERENCE_USER_GENDER, user.getGender());
        editor.putString(PREFERENCE_USER_TWITTER_ALIAS, (user.getContact().getTwitter() != null) ? user
                .getContact().getTwitter() : "");
        editor.putString(PREFERENCE_USER_FACEBOOK_ID, (user.getContact().getFacebook() != null) ? user
                .getContact().getFacebook() : "");
        editor.putBoolean(PREFERENCE_USER_CAN_HAVE_FOLLOWERS, UserUtils.getCanHaveFollowers(user));
        editor.commit();
    }

    /**
     * Overwrites only the photo, with no null check and no commit.
     */
    public static void storeUser(Editor editor, String userPhoto) {
        editor.putString(PREFERENCE_USER_PHOTO, userPhoto);
    }

    /**
     * Null settings leaves the editor unchanged. Otherwise it writes the two sharing flags and the
     * explore switch without committing, and the caller owns the commit.
     */
    public static void storeSettings(Editor editor, Settings settings) {
        if (settings == null) {
            return;
        }

        editor.putBoolean(PREFERENCE_USER_SETTINGS_TWITTER_CHECKIN, settings.getSendToTwitter());
        editor.putBoolean(PREFERENCE_USER_SETTINGS_PUBLISH_TO_FACEBOOK, settings.getSendToFacebook());
        editor.putBoolean(EXPLORE_DISABLE, settings.disableExplore());

    }
}
