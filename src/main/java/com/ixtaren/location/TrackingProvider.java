package com.ixtaren.location;

import android.content.Context;
import android.location.Location;

import com.ixtaren.lib.FoursquareLocation;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the device's newest fix from Android's location service again, makes it the last location
 * and emits it; fails with {@link IllegalStateException} when the device has none.
 */
class TrackingProvider implements Observable.OnSubscribe<FoursquareLocation> {
    private final Context context;

    TrackingProvider(Context context) {
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super FoursquareLocation> subscriber) {
        LocationProvider.initialize(context);
        Location device = new CachedLocationSource(context).getDeviceLocation();
        if (subscriber.isUnsubscribed()) {
            return;
        }
        if (device == null) {
            subscriber.onError(new IllegalStateException("No location known to the device"));
            return;
        }
        LocationProvider.onNewLocation(device);
        subscriber.onNext(new FoursquareLocation(device));
        subscriber.onCompleted();
    }
}
