package com.teltania.foursquared.data.store;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * Looks up street addresses for typed text with the platform geocoder.
 */
public class AddressGeocoder {

    private final Context context;

    public AddressGeocoder(Context context) {
        this.context = context;
    }

    /**
     * Emits at most maxResults addresses matching the text once subscribed (the lookup blocks, so
     * it belongs on a background scheduler). Without a geocoder on the device the list is empty;
     * a failed lookup ends in an error.
     */
    public Observable<List<Address>> search(final String query, final int maxResults) {
        return Observable.fromCallable(() -> {
            if (!Geocoder.isPresent()) {
                return Collections.<Address>emptyList();
            }
            try {
                List<Address> addresses = new Geocoder(context).getFromLocationName(query, maxResults);
                return addresses != null ? addresses : Collections.<Address>emptyList();
            } catch (IOException e) {
                throw new IllegalStateException("Geocoder lookup failed", e);
            }
        });
    }
}
