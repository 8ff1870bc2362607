/*
 * Static location entry points built on the tracking provider base class, each returning an RxJava
 * observable. requestLocationUpdatesObservable builds a Play Services LocationRequest when
 * available. It is tuned for either one quick high-accuracy fix or a balanced one-minute stream,
 * and it is preceded by a last known location. Settings checks and last-location refreshes are
 * also wrapped with Observable.create and subscribed on the io scheduler. A bounded debug history
 * keeps recent locations while debug logging is on. createApiClient links optional callbacks to a
 * GoogleApiClient.
 */
package com.ixtaren.location;

import android.content.Context;
import android.location.Location;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.core.Logger;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationServices;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class LocManager extends DefaultTrackingProvider {
    static final String TAG = LocManager.class.getSimpleName();
    private static final LinkedList<Location> debugLocations = new LinkedList<>();

    public static void init(Context context) {
        initialize(context, null);
    }

    public static FoursquareLocation getLastKnownLocationOrDummy() {
        FoursquareLocation lastKnownLocation = getLastKnownLocation();
        // With no last known location, a fixed placeholder is returned, so this never returns
        // null.
        return lastKnownLocation == null ? new FoursquareLocation(0.1d, 0.1d) : lastKnownLocation;
    }

    public static Observable<FoursquareLocation> refreshLastLocationObservable(final Context context) {
        final TrackingProvider trackingProvider = new TrackingProvider(context);
        // The provider runs on the io scheduler and results are delivered on the main thread.
        return Observable.create(trackingProvider).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FoursquareLocation> requestLocationUpdatesObservable(final Context context, final boolean highAccuracy) {
        // Without Play Services the request stays null, and the null is passed on to
        // LocationUpdatesOnSubscribe.
        final LocationRequest request = isGooglePlayServicesAvailable(context) ? LocationRequest.create() : null;
        if (request != null) {
            if (highAccuracy) {
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // High accuracy asks for one immediate update (interval 0) that expires after
                // 15000 ms.
                request.setFastestInterval(0);
                request.setInterval(0);
                request.setExpirationDuration(TimeUnit.SECONDS.toMillis(15));
                request.setNumUpdates(1);
            } else {
                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                // Balanced mode streams updates every 60000 ms without an update count or expiry.
                request.setFastestInterval(TimeUnit.MINUTES.toMillis(1));
                request.setInterval(TimeUnit.MINUTES.toMillis(1));
            }
        }
        Scheduler scheduler = Schedulers.io();
        // Without Play Services, subscription moves to the main thread instead of io.
        if (!isGooglePlayServicesAvailable(context)) {
            scheduler = AndroidSchedulers.mainThread();
        }
        // If shouldUseLastKnownLocation allows it, the cached value is emitted at once and may be
        // null; otherwise it is looked up lazily at subscription.
        Observable<FoursquareLocation> lastKnownLocationObservable = shouldUseLastKnownLocation(highAccuracy) ? Observable.just(getLastKnownLocation()) : lastKnownLocationObservable(context);
        LocationUpdatesOnSubscribe onSubscribe = new LocationUpdatesOnSubscribe(context, request, highAccuracy);
        // startWith emits the last known location before any live update.
        return Observable.create(onSubscribe).startWith(lastKnownLocationObservable).subscribeOn(scheduler);
    }

    public static Observable<LocationSettingsResult> getLocationSettingsObservable(final Context context) {
        final LocationRequest request = isGooglePlayServicesAvailable(context) ? LocationRequest.create() : null;
        if (request != null) {
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setExpirationDuration(TimeUnit.SECONDS.toMillis(15));
            // The settings check describes a high-accuracy, single-update request with a 15000 ms
            // expiry.
            request.setNumUpdates(1);
        }
        return Observable.create(new RecentlyViewedVenueCreator(context, request)).subscribeOn(Schedulers.io());
    }

    private static Observable<FoursquareLocation> lastKnownLocationObservable(final Context context) {
        return Observable.create(new LastKnownLocationOnSubscribe(context));
    }

    public static List<Location> getDebugLocationHistory() {
        // Returns an empty list when debug logging is off; otherwise it returns the live list
        // itself, not a copy.
        return !Logger.isDebugEnabled() ? Collections.emptyList() : debugLocations;
    }

    private static void addDebugLocation(Location location) {
        if (Logger.isDebugEnabled() && location != null) {
            debugLocations.add(location);
            // The history is capped at ten, so the eleventh location pushes out the oldest.
            if (debugLocations.size() > 10) {
                debugLocations.removeFirst();
            }
        }
    }

    static GoogleApiClient createApiClient(Context context, LocationClientCallbacks callbacks) {
        // The client is built on the application context.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context.getApplicationContext());
        builder.addApi(LocationServices.API);
        GoogleApiClient client;
        if (callbacks != null) {
            builder.addConnectionCallbacks(callbacks);
            builder.addOnConnectionFailedListener(callbacks);
            client = builder.build();
            // Callbacks receive the built client through setApiClient before it is returned, so
            // they can use it from their connection events.
            callbacks.setApiClient(client);
        } else {
            client = builder.build();
        }
        return client;
    }
}
