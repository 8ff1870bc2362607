package com.teltania.foursquared.fragments.history;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;

/**
 * Looks for the places around a history visit, so the user can say where they really were.
 */
final class VenueSearchActions {

    interface Callback {
        void onVenuesFound(VenueSearch venueSearch, RecentVenue recentVenue);
    }

    private VenueSearchActions() {
    }

    /**
     * Searches around the visit's location (the last known location when the visit has none).
     * The request ends with the screen's lifecycle.
     */
    static void searchVenues(LifecycleCallbacks lifecycle, Callback callback, RecentVenue recentVenue) {
        final ApiRequest<VenueSearch> request = ApiRequests.venueSearch(
                recentVenue.getLocation() != null ? recentVenue.getLocation() : LocationHistory.getLastKnownLocation(),
                null, 20);
        ApiClient.get().toObservable(request)
                .compose(RxUtils.applySchedulers())
                .compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribe(response ->
                        callback.onVenuesFound(response == null ? null : (VenueSearch) response.getResult(), recentVenue));
    }
}
