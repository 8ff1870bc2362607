package com.teltania.foursquared.fragments.newhistory;

import android.app.AlertDialog;
import android.content.Context;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;

import rx.Observable;

/**
 * Looks up the venues a history visit could really have been at: a check-in search around the
 * visit's venue at the visit's time.
 */
final class VenueSearchFetcher {

    /**
     * Up to this many candidate venues are asked for.
     */
    private static final int ALTERNATE_VENUE_LIMIT = 20;

    private VenueSearchFetcher() {
    }

    /**
     * The search is centred on the visit's venue, or on 0,0 when the venue or its location is
     * missing, and dated at the visit's creation time.
     */
    static Observable<ApiResponse<VenueSearch>> searchVenues(ApiClient requestExecutor, Checkin checkin) {
        double lat = 0, lng = 0;
        if (checkin.getVenue() != null && checkin.getVenue().getLocation() != null) {
            lat = checkin.getVenue().getLocation().getLat();
            lng = checkin.getVenue().getLocation().getLng();
        }
        FoursquareLocation location = new FoursquareLocation(lat, lng);
        return requestExecutor.submitObservable(
                FoursquareApi.getAlternateVenuesForHistory(location, checkin.getCreatedAt(), ALTERNATE_VENUE_LIMIT));
    }

    /**
     * Shows the "which place were you at?" dialog for the visit and its alternatives, reporting
     * the choice to listener. The dialog is already showing when it is returned.
     */
    static AlertDialog create(Context context, NewHistoryEditVenueDialog.EditVenueData data,
                              NewHistoryEditVenueDialog.EditVenueListener listener) {
        NewHistoryEditVenueDialog view = new NewHistoryEditVenueDialog(context);
        view.bind(data, listener);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        dialog.show();
        return dialog;
    }
}
