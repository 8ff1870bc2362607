package com.teltania.foursquared.prefs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;

/**
 * What the onboarding screens read and keep: the signed-in user's id and name, the layout of the
 * splash screen, the photo picked for the profile and whether onboarding was completed.
 */
public final class AppPrefs {
    private static final String KEY_OLD_LAYOUT = "onboarding_use_old_layout";
    private static final String KEY_PHOTO_PATH = "onboarding_photo_path";
    private static final String KEY_COMPLETED = "onboarding_completed";
    private static final String KEY_BROWSE_MODE = "homepage_browse_mode";
    private static final String KEY_UPSELL_ENABLED = "homepage_upsell_enabled";

    private static final AppPrefs INSTANCE = new AppPrefs();

    private AppPrefs() {
    }

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * Whether the older home lists browse suggestions instead of top picks; off unless set on the
     * device.
     */
    public static boolean isBrowseMode() {
        return INSTANCE.prefs().getBoolean(KEY_BROWSE_MODE, false);
    }

    /**
     * Whether the older home's promoted rows take the experiment's overflow icon; off unless set on
     * the device.
     */
    public static boolean isUpsellEnabled() {
        return INSTANCE.prefs().getBoolean(KEY_UPSELL_ENABLED, false);
    }

    public boolean useOldLayout() {
        return prefs().getBoolean(KEY_OLD_LAYOUT, false);
    }

    public String getUserId() {
        return CurrentUserHolder.getInstance().getUserId();
    }

    public String getUserName() {
        User user = CurrentUserHolder.getInstance().getUser();
        return user == null ? null : user.getFirstname();
    }

    /**
     * The signed-in user's check-in count, or null while no user (or no count) is known.
     */
    public Integer getCheckinCount() {
        User user = CurrentUserHolder.getInstance().getUser();
        return user == null || user.getCheckins() == null ? null : user.getCheckins().getCount();
    }

    /**
     * The signed-in user's tip count, or null while no user (or no count) is known.
     */
    public Integer getTipCount() {
        User user = CurrentUserHolder.getInstance().getUser();
        return user == null || user.getTips() == null ? null : user.getTips().getCount();
    }

    /**
     * The main screen, where a finished onboarding returns to.
     */
    public Intent getHomeIntent(Activity activity) {
        return new Intent(activity, MainActivity.class);
    }

    public boolean hasPhotoPath() {
        return !TextUtils.isEmpty(getPhotoPath());
    }

    public String getPhotoPath() {
        return prefs().getString(KEY_PHOTO_PATH, null);
    }

    public void completeOnboarding() {
        prefs().edit().putBoolean(KEY_COMPLETED, true).apply();
    }

    /**
     * Opens the main screen on top of a fresh task once the user is through.
     */
    public void continueAfterOnboarding(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
