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
import com.ixtaren.common.util.extension.PermissionOutcome;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.HttpConfig;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.PilgrimSettings;
import com.teltania.foursquare.http.HttpImpl;
import com.teltania.foursquared.global.FoursquarePreferencesManager;
import com.teltania.foursquared.location.CurrentLocationManager;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.util.Globals;
import com.teltania.foursquared.util.RemoteResourceManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The phone app's Application: sets up the settings, the signed-in user and the API client when the
 * process starts, and holds the app-wide session state that the screens and services call on.
 */
public class App extends FoursquareApplication {

    public static final String PACKAGE_NAME = "com.teltania.foursquared";
    public static final String PACKAGE_PREFIX = PACKAGE_NAME;

    private static App instance;

    private final LocationPermissions locationPermissions = new LocationPermissions();

    private final Permissions permissions = new Permissions();

    /**
     * True until the first screen with content has logged its startup time.
     */
    private boolean initialContentLoadPending = true;

    private RemoteResourceManager remoteResourceManager;

    private CurrentLocationManager locationManager;

    private final Globals globals = new Globals();

    private final Map<String, BehaviorSubject<PermissionOutcome>> permissionOutcomes =
            new HashMap<>();

    public static App getInstance() {
        return instance;
    }

    public static App get() {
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

    /**
     * A login or signup made by the older screens, with their own API's user: it becomes the
     * current session (the user's full data follows with the next user and settings fetch).
     */
    public void onLogin(String accessToken, com.teltania.foursquare.types.User user,
                        com.teltania.foursquare.types.Settings settings)
            throws com.teltania.foursquare.error.FoursquareException {
        User current = new User();
        current.setId(user.getId());
        current.setFirstname(user.getFirstName());
        current.setLastname(user.getLastName());
        current.setGender(user.getGender());
        current.setHomeCity(user.getHomeCity());
        current.setRelationship(user.getRelationship());
        CurrentUserHolder holder = CurrentUserHolder.getInstance();
        holder.setUser(current);
        holder.setAccessToken(accessToken);
        AppPreferences.setLoggedIn(this, true);
        onLogin();
    }

    /**
     * A sign-in with this app's API (the sign-up offer's email, Facebook or account conversion):
     * its token, user and settings become the current session. newAccount tells that an anonymous
     * account was converted in place.
     */
    public void onLogin(String accessToken, User user, Settings settings, boolean newAccount) {
        setSession(accessToken, user, settings, newAccount);
    }

    /**
     * The signed-in user logs out: the session and the user's stored settings are dropped, and
     * what depends on the signed-in user stops.
     */
    public void onLogout() {
        CurrentUserHolder.clear();
        FoursquarePreferencesManager.onLogout(this);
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
     * The API version the app speaks, as the web pages it shows are told in a cookie.
     */
    public static String getApiCompatibilityVersion(Context context) {
        return com.ixtaren.api.FoursquareApi.getApiCompatibilityVersion(context);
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
     * The runtime permissions the app asks for besides location.
     */
    public Permissions permissions() {
        return permissions;
    }

    public Permissions getPermissions() {
        return permissions;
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
    /**
     * The in-app venue map needs Google Play services.
     */
    public static boolean isVenueMapEnabled() {
        return isPlayServicesAvailable();
    }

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
        permissionOutcomeChanged(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The permission's state now, then again each time it changes while the app runs (e.g. when the
     * location permission is granted).
     */
    public synchronized Observable<PermissionOutcome> observePermission(String permission) {
        BehaviorSubject<PermissionOutcome> subject = permissionOutcomes.get(permission);
        if (subject == null) {
            subject = BehaviorSubject.create(currentPermissionOutcome(permission));
            permissionOutcomes.put(permission, subject);
        }
        return subject.asObservable();
    }

    private synchronized void permissionOutcomeChanged(String permission) {
        BehaviorSubject<PermissionOutcome> subject = permissionOutcomes.get(permission);
        if (subject != null) {
            subject.onNext(currentPermissionOutcome(permission));
        }
    }

    /**
     * Granted, refused for good (the location permission's "never ask again" answer kept in the
     * settings), or still to be asked.
     */
    private PermissionOutcome currentPermissionOutcome(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return PermissionOutcome.GRANTED;
        }
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) && AppPreferences.isLocationPermissionDenied(this)) {
            return PermissionOutcome.DENIED_PERMANENTLY;
        }
        return PermissionOutcome.NEVER_ASKED;
    }

    /**
     * A client for the older screens' API calls: the server addresses of the app's settings and the
     * signed-in user's token.
     */
    public static HttpImpl httpInstance() {
        HttpConfig config = HttpConfig.fromSettings(getContext());
        HttpImpl http = new HttpImpl(config.getApiBase(), config.getBase());
        http.setToken(CurrentUserHolder.getInstance().getAuthToken());
        return http;
    }

    /**
     * The cache of downloaded images the older screens share; made on first use.
     */
    public synchronized RemoteResourceManager getRemoteResourceManager() {
        if (remoteResourceManager == null) {
            remoteResourceManager = new RemoteResourceManager("cache");
        }
        return remoteResourceManager;
    }

    public synchronized CurrentLocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = new CurrentLocationManager(this);
        }
        return locationManager;
    }

    /**
     * The signed-in user's state that the older share helpers read (first name, checkin).
     */
    public Globals getGlobals() {
        return globals;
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

    /**
     * The other run-time permissions the screens ask for: the device's accounts (the Google
     * sign-in takes its token from the account manager) and the contacts (finding friends).
     */
    public static class Permissions {

        private static final String ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

        public boolean isGranted(Context context) {
            return ContextCompat.checkSelfPermission(context, ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
        }

        public void request(Activity activity, int requestCode) {
            ActivityCompat.requestPermissions(activity, new String[]{ACCOUNTS}, requestCode);
        }

        private static final String CONTACTS = Manifest.permission.READ_CONTACTS;
        private static final String PREF_CONTACTS_REQUESTED = "contacts_permission_requested";

        public boolean hasContactsPermission(Context context) {
            return ContextCompat.checkSelfPermission(context, CONTACTS) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Whether the system dialog should come with an explanation first.
         */
        public boolean shouldShowContactsRationale(Activity activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, CONTACTS);
        }

        /**
         * Kept so that a later "never ask again" can be told apart from a first request.
         */
        public void setContactsPermissionRequested(Activity activity, boolean requested) {
            android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(PREF_CONTACTS_REQUESTED, requested).apply();
        }

        /**
         * Asked before and denied with "never ask again": only the app's settings page can grant
         * it.
         */
        public boolean isContactsPermissionBlocked(Activity activity) {
            return android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean(PREF_CONTACTS_REQUESTED, false)
                    && !hasContactsPermission(activity) && !shouldShowContactsRationale(activity);
        }

        public void requestContactsPermission(android.support.v4.app.Fragment fragment, int requestCode) {
            fragment.requestPermissions(new String[]{CONTACTS}, requestCode);
        }

        private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

        /**
         * The storage permission, which the photo grids need to read the device's photos.
         */
        public boolean hasStoragePermission(Context context) {
            return ContextCompat.checkSelfPermission(context, STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Asks for it from the screen; the answer comes to the screen's onRequestPermissionsResult
         * under the request code.
         */
        public void requestStoragePermission(android.support.v4.app.Fragment fragment, int requestCode) {
            fragment.requestPermissions(new String[]{STORAGE}, requestCode);
        }
    }
}
