package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.Highlights;
import com.teltania.foursquared.util.HereUtils;

/**
 * HereFragment: the likely venue's header was tapped, its page opens. ParentBrowseFragment: a tap
 * on the refinements header opens or closes the drop-down of refinements.
 */
class HeaderClickListener implements View.OnClickListener {
    private final HereFragment fragment;
    private final ParentBrowseFragment browseFragment;

    HeaderClickListener(HereFragment fragment) {
        this.fragment = fragment;
        this.browseFragment = null;
    }

    HeaderClickListener(ParentBrowseFragment browseFragment) {
        this.fragment = null;
        this.browseFragment = browseFragment;
    }

    @Override
    public void onClick(View v) {
        if (browseFragment != null) {
            browseFragment.toggleRefinementDropDown();
            return;
        }
        Highlights highlights = HereUtils.getHighlights(fragment.radarUpdate);
        if (highlights != null && highlights.getVenue() != null) {
            fragment.startActivity(fragment.createVenueIntent(highlights.getVenue()));
        }
    }
}
