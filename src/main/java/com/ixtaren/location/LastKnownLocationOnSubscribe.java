package com.ixtaren.location;

import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the last known location (from the app's fixes and Android's location service) and
 * completes; emits nothing when no location is known.
 */
class LastKnownLocationOnSubscribe implements Observable.OnSubscribe<FoursquareLocation> {
    private final Context context;

    LastKnownLocationOnSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super FoursquareLocation> subscriber) {
        FoursquareLocation location = LocationProvider.getLastKnownLocation(context);
        if (subscriber.isUnsubscribed()) {
            return;
        }
        if (location != null) {
            subscriber.onNext(location);
        }
        subscriber.onCompleted();
    }
}
