package com.teltania.foursquared.venues;

import android.content.Context;

import com.ixtaren.common.location.AppComponent;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.model.CachedNearbyVenues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * The venues around the user's last known location, the first of them being the venue the user
 * most likely is at ("here"). A result is kept and handed out again for a few minutes; venues the
 * user dismissed are left out for the rest of the process.
 */
public final class NearbyVenuesObservable {

    private static final long MAX_AGE_MS = TimeUnit.MINUTES.toMillis(5);

    private static CachedNearbyVenues cached;
    private static final Set<String> dismissedVenueIds = new HashSet<>();

    private NearbyVenuesObservable() {
    }

    /**
     * Emits the kept result while it is fresh, otherwise searches again. Emits null when no
     * location is known.
     */
    public static Observable<CachedNearbyVenues> observe() {
        return Observable.defer(() -> {
            CachedNearbyVenues current = cached;
            if (current != null && System.currentTimeMillis() - current.getTimestamp() < MAX_AGE_MS) {
                return Observable.just(current);
            }
            return fetch();
        });
    }

    public static Observable<CachedNearbyVenues> get() {
        return observe();
    }

    /**
     * Drops the kept result, so the next observe() searches again.
     */
    public static synchronized void clear() {
        cached = null;
    }

    public static void clearCache() {
        clear();
    }

    /**
     * Leaves the venue out of the kept result and of later results.
     */
    public static synchronized void dismiss(Venue venue) {
        dismissedVenueIds.add(venue.getId());
        if (cached != null) {
            cached = build(cached.getVenues(), cached.getLocation(), cached.getTimestamp());
        }
    }

    private static Observable<CachedNearbyVenues> fetch() {
        Context context = ApiClient.getInstance().getContext();
        final FoursquareLocation location = AppComponent.getInstance().getLastLocation(context);
        if (location == null) {
            return Observable.just(null);
        }
        ApiRequest2 request = new ApiRequest2.RequestBuilder()
                .post("/venues/search")
                .type(VenueSearch.class)
                .addLocation(location)
                .addParam("intent", "checkin")
                .build();
        return ApiClient.getInstance().<VenueSearch>observe(request)
                .map(response -> store(response, location));
    }

    private static synchronized CachedNearbyVenues store(ApiResponse<VenueSearch> response, FoursquareLocation location) {
        VenueSearch search = response == null ? null : response.getResult();
        if (search == null || search.getVenues() == null) {
            return null;
        }
        cached = build(search.getVenues(), location, System.currentTimeMillis());
        return cached;
    }

    private static CachedNearbyVenues build(List<Venue> venues, FoursquareLocation location, long timestamp) {
        List<Venue> kept = new ArrayList<>();
        if (venues != null) {
            for (Venue venue : venues) {
                if (!dismissedVenueIds.contains(venue.getId())) {
                    kept.add(venue);
                }
            }
        }
        Venue here = kept.isEmpty() ? null : kept.get(0);
        return new CachedNearbyVenues(here, kept, location, timestamp);
    }
}
