package com.ixtaren.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.ixtaren.lib.FoursquareLocation;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Emits location updates while subscribed. With a Play services request the fused provider
 * delivers them; without one (no Play services) Android's location service does: one GPS fix for
 * high accuracy, otherwise network fixes a minute apart. Each fix becomes the last location. The
 * updates stop on unsubscribe; a missing location permission ends the stream with the
 * SecurityException.
 */
class LocationUpdatesOnSubscribe implements Observable.OnSubscribe<FoursquareLocation> {
    private final Context context;
    private final LocationRequest request;
    private final boolean highAccuracy;

    LocationUpdatesOnSubscribe(Context context, LocationRequest request, boolean highAccuracy) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.request = request;
        this.highAccuracy = highAccuracy;
    }

    @Override
    public void call(final Subscriber<? super FoursquareLocation> subscriber) {
        LocationProvider.initialize(context);
        try {
            if (request != null) {
                requestFused(subscriber);
            } else {
                requestFromLocationManager(subscriber);
            }
        } catch (SecurityException e) {
            subscriber.onError(e);
        }
    }

    private void deliver(Subscriber<? super FoursquareLocation> subscriber, Location location) {
        if (location == null || subscriber.isUnsubscribed()) {
            return;
        }
        LocationProvider.onNewLocation(location);
        subscriber.onNext(new FoursquareLocation(location));
    }

    private void requestFused(final Subscriber<? super FoursquareLocation> subscriber) {
        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        final LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                deliver(subscriber, result.getLastLocation());
                if (highAccuracy) {
                    // one fix was asked for
                    subscriber.onCompleted();
                }
            }
        };
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
        subscriber.add(Subscriptions.create(() -> client.removeLocationUpdates(callback)));
    }

    private void requestFromLocationManager(final Subscriber<? super FoursquareLocation> subscriber) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(subscriber, location);
                if (highAccuracy) {
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        String provider = highAccuracy ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!locationManager.isProviderEnabled(provider)) {
            provider = highAccuracy ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        }
        long minTime = highAccuracy ? 0 : TimeUnit.MINUTES.toMillis(1);
        locationManager.requestLocationUpdates(provider, minTime, 0f, listener, Looper.getMainLooper());
        subscriber.add(Subscriptions.create(() -> locationManager.removeUpdates(listener)));
    }
}
