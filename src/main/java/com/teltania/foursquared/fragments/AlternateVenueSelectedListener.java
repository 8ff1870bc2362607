package com.teltania.foursquared.fragments;

import com.ixtaren.common.analytics.events.HereEvents;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.HereUtils;
import com.teltania.foursquared.widget.VenueSelectedListener;

/**
 * An alternate venue was picked as the place the user is at: the screen loads the highlights of
 * an update made for that venue.
 */
class AlternateVenueSelectedListener implements VenueSelectedListener {
    private final HereFragment fragment;

    AlternateVenueSelectedListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVenueSelected(Venue venue, int position) {
        fragment.logEvent(HereEvents.venuePicked(HereUtils.getRequestId(fragment.radarUpdate),
                HereUtils.getSessionId(fragment.radarUpdate), venue.getId(), position));
        fragment.state = HereState.FullScreenLoading;
        fragment.refreshViews();
        fragment.requestLocationUpdate(false, venue.getId());
    }
}
