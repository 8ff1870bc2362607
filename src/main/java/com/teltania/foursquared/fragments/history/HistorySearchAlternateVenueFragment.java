/*
 * Lets the user move a past check-in to a different venue chosen from search results. createIntent
 * packs the recent venue, its location and the nearby venues into an Intent for the fragment shell
 * activity, and onCreate reads the recent venue back from the fragment arguments. A tap on a venue
 * runs searchAlternateVenue, which submits an edit request for that check-in. handleCheckinResult
 * then marks the session for refresh and closes the screen once a check-in comes back.
 */
package com.teltania.foursquared.fragments.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.teltania.foursquared.fragments.AbsVenueSearchFragment;
import com.teltania.foursquared.prefs.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Search fragment for choosing an alternate venue for a past check-in.
 */
public class HistorySearchAlternateVenueFragment extends AbsVenueSearchFragment {

    private static final String TAG = HistorySearchAlternateVenueFragment.class.getSimpleName();
    private static final String EXTRA_VENUE_MAIN_KEY = TAG + ".EXTRA_VENUE_MAIN";

    RecentVenue recentVenue;

    /**
     * The method reference makes each venue tap in the search adapter call searchAlternateVenue.
     */
    private final AbsVenueSearchFragment.VenueAdapter.VenueClickListener venueSearchCallbacks = this::searchAlternateVenue;

    /**
     * Nearby venues are copied into a new ArrayList, because putParcelableArrayListExtra needs an
     * ArrayList.
     */
    public static Intent createIntent(Context context, final RecentVenue recentVenue, List<Venue> nearVenues) {
        Intent intent = FragmentShellActivity.createIntent(context, HistorySearchAlternateVenueFragment.class, 2131493314);
        intent.putExtra(EXTRA_VENUE_MAIN_KEY, recentVenue);
        intent.putExtra(EXTRA_LOCATION, recentVenue.getLocation());
        intent.putExtra(EXTRA_HAS_BACK, true);
        intent.putParcelableArrayListExtra(EXTRA_VENUES, new ArrayList<>(nearVenues));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onActivityCreated, which reads the venue's name from recentVenue.
        recentVenue = getArguments().getParcelable(EXTRA_VENUE_MAIN_KEY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showNearVenue(getString(2131296757, recentVenue.getVenue().getName()));
    }


    @Override
    protected AbsVenueSearchFragment.VenueAdapter.VenueClickListener getVenueClickListener() {
        return venueSearchCallbacks;
    }

    void searchAlternateVenue(RecentVenue alternateRecentVenue) {
        showLoading(true);

        Venue venue = alternateRecentVenue.getVenue();
        final ApiRequests.ApiRequestBuilder builder = new ApiRequests.ApiRequestBuilder();
        // The request keeps the original check-in's id and timestamp, sets editMode, and swaps in
        // the chosen venue's id.
        builder.venueId(venue.getId())
                .checkinId(recentVenue.getPCheckin().getId())
                .timestamp(recentVenue.getDatetime())
                .editMode(true);

        // The request is tied to the fragment's DESTROY event, so a late response is dropped
        // instead of reaching a finished activity. On error, the content is shown again.
        ApiClient.getInstance().submit(builder.build())
                .compose(Schedulers.defaults())
                .compose(this.bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribe(this::handleCheckinResult, error -> showContent());
    }

    void handleCheckinResult(ApiResponse response) {
        showContent();
        // The screen closes only when the response carries a check-in. Otherwise the content stays
        // visible and the user can pick again.
        if ((null != response) && (null != response.getResult())) {
            MultiCheckinNotifications notifications = (MultiCheckinNotifications) response.getResult();
            if ((null != notifications) && (null != notifications.getCheckin())) {
                SessionState.getInstance().setNeedsRefresh(true);
                // overridePendingTransition(0, 0) right after finish turns off the exit animation.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }
}
