package com.teltania.foursquared;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixtaren.common.app.support.FoursquareApplication;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.PilgrimSettings;
import com.teltania.foursquared.prefs.AppPreferences;

/**
 * The phone app's Application: sets up the settings, the signed-in user and the API client when the
 * process starts, and holds the app-wide session state that the screens and services call on.
 */
public class App extends FoursquareApplication {

    public static final String PACKAGE_NAME = "com.teltania.foursquared";

    private static App instance;

    private final LocationPermissions locationPermissions = new LocationPermissions();

    /**
     * True until the first screen with content has logged its startup time.
     */
    private boolean initialContentLoadPending = true;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CurrentUserHolder.init(this);

        ApiClient apiClient = ApiClient.getInstance();
        apiClient.setContext(this);
        apiClient.setSessionSource(() -> CurrentUserHolder.getInstance().getAuthToken());

        ensureInitialized();
        updatePilgrim();
    }

    /**
     * Visit detection runs for a signed-in user who allows background location, and is stopped
     * otherwise.
     */
    private void updatePilgrim() {
        CurrentUserHolder holder = CurrentUserHolder.getInstance();
        if (holder.isLoggedIn() && holder.getSettings() != null && holder.getSettings().getAllowBackgroundLocation()) {
            PilgrimSdk.start(this);
        } else if (!PilgrimSettings.isStopped(this)) {
            PilgrimSdk.stop(this);
        }
    }

    public LocationPermissions getLocationPermissions() {
        return locationPermissions;
    }

    /**
     * Stores a new session (after a login or a signup) as the current user.
     */
    public void setSession(String accessToken, User user, Settings settings, boolean isNewUser) {
        CurrentUserHolder holder = CurrentUserHolder.getInstance();
        holder.setSettings(settings);
        holder.setUser(user);
        holder.setAccessToken(accessToken);
        AppPreferences.setLoggedIn(this, true);
        updatePilgrim();
    }

    /**
     * With the location permission newly granted, the parts that need it can start.
     */
    public void onLocationPermissionGranted() {
        updatePilgrim();
    }

    public boolean needsInitialContentLoad() {
        return initialContentLoadPending;
    }

    public void markInitialContentLoaded() {
        initialContentLoadPending = false;
    }

    /**
     * The location permission as the app asks for it: fine location, with the user's "never ask
     * again" answer kept in the settings.
     */
    public static class LocationPermissions {

        private static final String PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

        public boolean hasLocationPermission(Context context) {
            return ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED;
        }

        public boolean hasPermission(Activity activity) {
            return hasLocationPermission(activity);
        }

        public void requestPermission(Activity activity, int requestCode) {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, requestCode);
        }

        /**
         * After a denial, the system dialog can be shown again only while it offers a rationale.
         */
        public boolean canAskAgain(Activity activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION);
        }

        public void setPermanentlyDenied(Activity activity, boolean denied) {
            AppPreferences.setLocationPermissionDenied(activity, denied);
        }

        /**
         * Once the user has said "never ask again", only the app's settings page can grant it.
         */
        public boolean shouldOpenAppSettings(Activity activity) {
            return AppPreferences.isLocationPermissionDenied(activity);
        }
    }
}
