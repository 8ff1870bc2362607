/*
 * Click handler that opens the venue tips screen for the venue in a Highlights object, passing
 * along the highlights' request id.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.Highlights;

/**
 * Opens the tips of the highlights' venue, under the highlights request id.
 */
class SeeAllTipsClickListener implements View.OnClickListener {
    private final HereFragment fragment;
    private final Highlights highlights;

    SeeAllTipsClickListener(HereFragment fragment, Highlights highlights) {
        this.fragment = fragment;
        this.highlights = highlights;
    }

    @Override
    public void onClick(View v) {
        // Null highlights, or highlights without a venue, make the click a no-op, so no intent is
        // built.
        if (highlights != null && highlights.getVenue() != null) {
            fragment.startActivity(VenueTipsFragment.buildVenueTipsIntent(fragment.getActivity(),
                    highlights.getVenue(), null, highlights.getRequestId()));
        }
    }
}
