/*
 * Emits the last known location as its single item and then completes, or reports an error instead
 * when no location is known. Downstream steps therefore get either one location or an error, never
 * both.
 */
package com.teltania.foursquared.wearable;

import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationProvider;

import rx.Observable;
import rx.Subscriber;

/**
 * The start of the retail-mode load: the last known location, or an error when there is none.
 */
final class NearbyLocationSource implements Observable.OnSubscribe<FoursquareLocation> {

    private final ExploreActivity.ExploreLoader loader;
    private final Context context;

    NearbyLocationSource(ExploreActivity.ExploreLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super FoursquareLocation> subscriber) {
        FoursquareLocation location = LocationProvider.getLastLocation(context);
        if (location == null) {
            subscriber.onError(new IllegalStateException("No location for nearby results"));
            // Returning here means onNext and onCompleted are never called after onError.
            return;
        }
        subscriber.onNext(location);
        subscriber.onCompleted();
    }
}
