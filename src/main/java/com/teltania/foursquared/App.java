package com.teltania.foursquared;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixtaren.common.app.support.FoursquareApplication;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.PilgrimSettings;
import com.teltania.foursquared.global.FoursquarePreferencesManager;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;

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
        FoursquarePreferencesManager.setupDefaults(this);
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

    /**
     * The device's start or the app's update: the background parts are set up again.
     */
    public void onAppStart() {
        ensureInitialized();
        updatePilgrim();
    }

    /**
     * A login made elsewhere on the device: what depends on the signed-in user is checked again.
     */
    public void onLogin() {
        updatePilgrim();
    }

    public void onUserStateChanged() {
        updatePilgrim();
    }

    /**
     * The settings decide, among others, whether visit detection may run in the background.
     */
    public void onSettingsChanged() {
        updatePilgrim();
    }

    /**
     * The app's user agent: package/version (Android release; device model).
     */
    public static String getUserAgent(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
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
     * Whether Google Play services can be used on this device; the Google and Facebook sign-ins
     * are offered only then.
     */
    public static boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS;
    }

    /**
     * Sets up what a signed-in user's session needs: the background parts and visit detection.
     */
    public void initializeLoggedIn() {
        ensureInitialized();
        updatePilgrim();
    }

    /**
     * Ties the analytics events that follow to the signed-in user.
     */
    public static void initAnalytics(Context context) {
        AnalyticsTracker.getInstance().init(context, CurrentUserHolder.getInstance().getUser());
    }

    /**
     * Starts a new app session: the actions logged from now on carry a new session id.
     */
    public void startSession() {
        SessionManager.getInstance().startNewSession();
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
            FoursquarePreferencesManager.setPermissionLocationNeverAskAgain(activity, denied);
        }

        /**
         * Once the user has said "never ask again", only the app's settings page can grant it.
         */
        public boolean shouldOpenAppSettings(Activity activity) {
            return AppPreferences.isLocationPermissionDenied(activity);
        }
    }
}
