package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.Highlights;
import com.teltania.foursquared.util.HereUtils;

/**
 * The likely venue's header was tapped: its page opens.
 */
class HeaderClickListener implements View.OnClickListener {
    private final HereFragment fragment;

    HeaderClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Highlights highlights = HereUtils.getHighlights(fragment.radarUpdate);
        if (highlights != null && highlights.getVenue() != null) {
            fragment.startActivity(fragment.createVenueIntent(highlights.getVenue()));
        }
    }
}
