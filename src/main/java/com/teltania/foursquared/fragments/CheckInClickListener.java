package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.Highlights;
import com.teltania.foursquared.util.CheckinIntents;
import com.teltania.foursquared.util.HereUtils;

/**
 * The header's check-in button: the likely venue is checked in at in the companion app.
 */
class CheckInClickListener implements View.OnClickListener {
    private final HereFragment fragment;

    CheckInClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Highlights highlights = HereUtils.getHighlights(fragment.radarUpdate);
        if (highlights != null && highlights.getVenue() != null) {
            fragment.startActivity(CheckinIntents.forVenue(fragment.getActivity(), highlights.getVenue()));
        }
    }
}
