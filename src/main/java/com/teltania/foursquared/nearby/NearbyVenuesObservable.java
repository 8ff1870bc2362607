/*
 * Emits the nearby venues once per subscription. It answers from a process-wide cache when one is
 * held, and otherwise searches around the last known location and stores the answer. The work is
 * deferred, so the cache and the location are read at subscription time, not when observe is
 * called.
 */
package com.teltania.foursquared.nearby;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;

import rx.Observable;

/**
 * Searches for the places around the last known location. The last result is kept and handed out
 * again until clearCache is called.
 */
public final class NearbyVenuesObservable {

    /**
     * Number of venues asked of the search.
     */
    private static final int LIMIT = 10;

    /**
     * Shared by all subscribers and read or written only through the synchronized methods.
     */
    private static NearbyVenues cached;

    private NearbyVenuesObservable() {
    }

    public static synchronized void clearCache() {
        // The next subscription makes a new request.
        cached = null;
    }

    public static Observable<NearbyVenues> observe() {
        return Observable.defer(() -> {
            // The check here and the store later are separate locked steps, so two subscriptions
            // at the same moment can each send a request, and the last answer stored wins.
            NearbyVenues result = getCached();
            if (result != null) {
                return Observable.just(result);
            }
            final ApiRequest<VenueSearch> request =
                    ApiRequests.venueSearch(LocationHistory.getLastKnownLocation(), null, LIMIT);
            // A null response still gives an empty NearbyVenues, which is cached as well; a failed
            // request emits no item, so it caches nothing.
            return ApiClient.get().toObservable(request)
                    .map(response -> new NearbyVenues(response == null ? null : (VenueSearch) response.getResult()))
                    .doOnNext(NearbyVenuesObservable::store);
        });
    }

    private static synchronized NearbyVenues getCached() {
        return cached;
    }

    private static synchronized void store(NearbyVenues venues) {
        cached = venues;
    }
}
