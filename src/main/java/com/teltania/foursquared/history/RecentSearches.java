package com.teltania.foursquared.history;

import com.teltania.foursquared.model.RecentlyViewedVenue;
import com.teltania.foursquared.model.RecentlyViewedVenues;

import java.util.List;

import rx.Observable;

/**
 * The venues the user opened lately (RecentlyViewedVenues), the latest first.
 */
public final class RecentSearches {

    private RecentSearches() {
    }

    /**
     * At most limit venues.
     */
    public static Observable<List<RecentlyViewedVenue>> getRecent(int limit) {
        return Observable.fromCallable(() -> {
            List<RecentlyViewedVenue> venues = RecentlyViewedVenues.getAll();
            return venues.subList(0, Math.min(limit, venues.size()));
        });
    }
}
