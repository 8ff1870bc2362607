package com.ixtaren.common.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ixtaren.location.LocationUtils;
import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationProvider;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Actions;

/**
 * The app's access point to the device location.
 */
public final class AppComponent {
    private static final AppComponent INSTANCE = new AppComponent();

    private final Map<Context, Subscription> registrations = new HashMap<>();
    private GoogleApiClient apiClient;

    private AppComponent() {
    }

    public static AppComponent getInstance() {
        return INSTANCE;
    }

    /**
     * The last location known to the app, read from the device when none was seen yet; null when
     * the device knows none either.
     */
    public FoursquareLocation getLastLocation(Context context) {
        return LocationProvider.getLastLocation(context);
    }

    /**
     * Keeps location updates coming for the registrant (high accuracy or not) until
     * {@link #unregister(Context)}; registering twice keeps the first registration.
     */
    public synchronized void register(Context registrant, boolean highAccuracy) {
        if (!registrations.containsKey(registrant)) {
            Subscription subscription = LocManager.requestLocationUpdatesObservable(registrant, highAccuracy)
                    .subscribe(Actions.empty(), Actions.empty());
            registrations.put(registrant, subscription);
        }
    }

    /**
     * Whether the registrant still waits for a location: it is registered for updates and the app
     * knows no location yet.
     */
    public static boolean isUpdating(Context registrant) {
        synchronized (INSTANCE) {
            return INSTANCE.registrations.containsKey(registrant) && LocationProvider.getLastLocation(registrant) == null;
        }
    }

    /**
     * True when no location can be had: the device's location is off or none is known yet.
     */
    public static boolean isLocationUnavailable(Context context) {
        return !LocationUtils.isLocationEnabled(context) || getInstance().getLastLocation(context) == null;
    }

    /**
     * The Play services client of the location settings check, or null before connect.
     */
    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Builds and connects the Play services client of the location API.
     */
    public synchronized void connect(Context context) {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context.getApplicationContext()).addApi(LocationServices.API).build();
        }
        apiClient.connect();
    }

    /**
     * The location updates the app asks for, as the location settings check states them.
     */
    public LocationRequest getLocationRequest() {
        return LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    public synchronized void unregister(Context registrant) {
        Subscription subscription = registrations.remove(registrant);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
