package com.ixtaren.location;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks Play services whether the device's location settings satisfy the request and emits the
 * answer (whose status can start the resolution dialog). Blocking, so it runs on a background
 * scheduler. Without Play services (null request) or without a connection it fails.
 */
class RecentlyViewedVenueCreator implements Observable.OnSubscribe<LocationSettingsResult> {
    private final Context context;
    private final LocationRequest request;

    RecentlyViewedVenueCreator(Context context, LocationRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void call(Subscriber<? super LocationSettingsResult> subscriber) {
        if (request == null) {
            subscriber.onError(new IllegalStateException("Google Play services are not available"));
            return;
        }
        GoogleApiClient client = LocManager.createApiClient(context, null);
        ConnectionResult connection = client.blockingConnect(15, TimeUnit.SECONDS);
        try {
            if (!connection.isSuccess()) {
                subscriber.onError(new IllegalStateException("Could not connect to Google Play services: " + connection));
                return;
            }
            LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(request)
                    .build();
            LocationSettingsResult result = LocationServices.SettingsApi.checkLocationSettings(client, settingsRequest).await();
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        } finally {
            client.disconnect();
        }
    }
}
