package com.teltania.foursquared.fragments;

import android.view.View;

import com.ixtaren.lib.types.Highlights;
import com.teltania.foursquared.util.HereUtils;

/**
 * The bottom "not here?" banner under a likely venue: its alternate venues are shown, or, when
 * there are none, the venue picker opens.
 */
class BottomBannerClickListener implements View.OnClickListener {
    private final HereFragment fragment;
    private final View bannerContainer;

    BottomBannerClickListener(HereFragment fragment, View bannerContainer) {
        this.fragment = fragment;
        this.bannerContainer = bannerContainer;
    }

    @Override
    public void onClick(View v) {
        Highlights highlights = HereUtils.getHighlights(fragment.radarUpdate);
        if (highlights != null && highlights.getAlternateVenues() != null && !highlights.getAlternateVenues().isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
            fragment.state = HereState.AlternateVenues;
            fragment.updateViews();
        } else {
            new SearchClickListener(fragment).onClick(v);
        }
    }
}
